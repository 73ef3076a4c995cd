/*
 * Deletes one event by sending DELETE to a link that holds its id, with the session token in the
 * query string. delete stores the id first, because getLink reads it when the inherited
 * getResponse builds the request. The result is true whenever the response body is non-empty.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeleteEventService extends ConnectionService
{
	private String eventId;
	protected String getLink()
	{
		String link = Constants.getInstance().DELETE_EVENT_LINK;
		// Replaces the id placeholder in the delete link with the id that delete stored.
		return link.replace(Constants.ID_PARAMETER_KEY, eventId);
	}
	
	protected String getParams()
	{
		return null;
	}
	
	protected String getURLParams() 
	{
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		if(isAuthenticationRequired())
		{
			paramsValues.add(new NVP(
					Constants.SERVER_TOKEN, UserWrapper.getLoggedUser()
							.getSessionToken()));
		}
		return encodeParams(paramsValues);
	}
	
	protected String getMethod()
	{
		return "DELETE";
	}
	
	protected boolean isJson()
	{
		return true;
	}
	
	protected boolean isAuthenticationRequired()
	{
		return true;
	}
	
	public Boolean delete(String id)
	{
		this.eventId = id;
		boolean deltedEvent = false;
		JSONObject jsonObject = null;
		String response = getResponse();
		// Any non-empty body counts as a deletion; its content is not checked.
		if(!TextUtils.isEmpty(response))
		{
			deltedEvent = true;
		}
		else
		{
			if (jsonObject != null)
			{
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData != null)
				{
					errorMessage = jsonData.optString("reason");
				}
			}
		}
		
		return deltedEvent;
	}

}
