/*
 * Fetches the subscribers of one item, whose id is substituted into the link, and maps the whole
 * response body, which must be a bare JSON array, into Subscriber objects. Every failure path sets
 * errorMessage: a generic text for mapping errors and the inherited error message when no response
 * arrives.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LoadListSubscribersService extends ConnectionService {
	private String id;

	@Override
	protected String getLink() {
		// String.replace throws NullPointerException on a null id, so load must be given a
		// non-null id.
		return Constants.getInstance().LOAD_LIST_SUBSCRIBERS_LINK.replace(
				Constants.ID_PARAMETER_KEY, id);
	}

	@Override
	protected String getMethod() {
		return "GET";
	}

	@Override
	protected String getURLParams() {
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		if (isAuthenticationRequired()) {
			paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper
					.getLoggedUser().getSessionToken()));
		}

		return encodeParams(paramsValues);
	}

	@Override
	protected String getParams() {
		return null;
	}

	@Override
	protected boolean isAuthenticationRequired() {
		return true;
	}

	@Override
	protected boolean isJson() {
		return false;
	}

	public List<Subscriber> load(String id) {
		this.id = id;
		List<Subscriber> subscriberList = new ArrayList<Subscriber>();
		String result = getResponse();
		if (result != null) {
			try {
				subscriberList = Utils.MAPPER.readValue(result,
						new TypeReference<List<Subscriber>>() {
						});
				// Jackson returns null for a body of literal null; in that case the message is set
				// and null, not an empty list, is returned.
				if (subscriberList == null) {
					errorMessage = "Something Went Wrong";
				}

			} catch (IOException e) {
				errorMessage = "Something Went Wrong";
				e.printStackTrace();
			}

		} else {
			errorMessage = getErrorMessage();
		}
		return subscriberList;
	}

}
