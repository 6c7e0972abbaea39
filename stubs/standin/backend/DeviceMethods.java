/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Push registration of a device for an event, or for the container (the app's PushRegisterNetworkHelperImpl):
 *   pushRegister [{"registrationid","attendeeid","devicename","devicemodel","deviceversion"}] -> {}, the device kept
 *       for the appId of the URL
 *   pushUnregister [{"registrationid"}] -> {}, the device forgotten
 */
package standin.backend;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMethods {

	static final String REGISTRATION_ID = "registrationid";

	private final DataStore store;

	public DeviceMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("pushRegister", this::pushRegister);
		dispatcher.register("pushUnregister", this::pushUnregister);
	}

	JSONObject pushRegister(RpcRequest request) throws JSONException, RpcException, IOException {
		JSONObject device = request.getObject(0);
		store.getState(request.getAppId()).registerDevice(getRegistrationId(device), device);
		return new JSONObject();
	}

	JSONObject pushUnregister(RpcRequest request) throws JSONException, RpcException, IOException {
		store.getState(request.getAppId()).unregisterDevice(getRegistrationId(request.getObject(0)));
		return new JSONObject();
	}

	private static String getRegistrationId(JSONObject device) throws RpcException {
		String registrationId = device == null ? "" : device.optString(REGISTRATION_ID);
		if (registrationId.length() == 0) {
			throw new RpcException("A registrationid is needed.");
		}
		return registrationId;
	}
}
