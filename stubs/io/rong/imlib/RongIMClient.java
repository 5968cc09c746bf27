// Stand-in for the RongCloud IM client library (IM SDK and server can't be had here): the callback
// and listener types that the app passes to RongIM.
package io.rong.imlib;

public class RongIMClient {

	public static abstract class ConnectCallback {
		public enum ErrorCode {
			TOKEN_INCORRECT
		}

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED
		}

		void onChanged(ConnectionStatus status);
	}
}
