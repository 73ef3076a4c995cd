/*
 * Fetches the order attached to one event, with the event id substituted into the link, and maps
 * the whole response body into a single Order. Returns null, not an empty object, when there is no
 * network, no response, or a body that cannot be mapped, so callers must check for null.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Order;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class LoadOrderService extends ConnectionService {
	private String eventId;

	@Override
	protected String getLink() {
		String link = Constants.getInstance().LOAD_EVENT_ORDER;
		// String.replace throws NullPointerException on a null eventId.
		return link.replace(Constants.ID_PARAMETER_KEY, eventId);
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

	public Order load(String eventId) {
		this.eventId = eventId;
		Order order = null;

		if (ValvilorApplication.isNetworkAvailable()) {
			try {
				String result = getResponse();

				if (result != null) {
					// The body itself must be the order object; it is not unwrapped from any
					// envelope.
					order = Utils.MAPPER.readValue(result, Order.class);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return order;
	}

}
