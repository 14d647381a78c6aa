/*
 * Handles the results of two token requests, chosen by constructor. With a CallbackDispatcher and
 * form data (kind 0), a received access token is used to turn the form data into a message body
 * with token, data, apns and android sections. That body is submitted with a bearer header as
 * TaskRunnable kind 12, and the outcome, or an error text, goes back to the dispatcher. With a
 * login manager reference (kind 1), a received token is stored as the manager's access token
 * together with a user id, and a failure clears both.
 */
package app.bridge;

import app.login.LoginManagerRef;
import app.tasks.TaskRunnable;
import core.TaskRunner;
import java.util.HashMap;

import org.json.JSONObject;

import vixr.bermuda.login.BLoginManager;

public final class FcmPushCallback implements ResultCallback {
   public final int kind;
   public final Object callback;
   public final Object source;

   /**
    * Kind 1 constructor: source is the login manager reference, and the second argument is kept as
    * callback for reading the user id on success.
    */
   public FcmPushCallback(LoginManagerRef loginManagerRef, ib.r tokenRequest) {
      this.kind = 1;
      this.source = loginManagerRef;
      this.callback = tokenRequest;
   }

   @Override
   public void onFailure() {
      // Kind 0 ignores failure, so its dispatcher receives nothing when no token arrives.
      switch (this.kind) {
         case 0:
            break;
         default: {
            LoginManagerRef managerLoginManagerRef = (LoginManagerRef) this.source;
            // A failed token request leaves the login manager with an empty user id and access
            // token.
            BLoginManager.setUserId(managerLoginManagerRef.loginManager, "");
            BLoginManager.setAccessToken(managerLoginManagerRef.loginManager, "");
            break;
         }
      }
   }

   @Override
   public void onResult(Object message) {
      switch (this.kind) {
         case 0: {
            String accessToken = (String)message;
            CallbackDispatcher res = (CallbackDispatcher) this.callback;
            JSONObject formData = (JSONObject) this.source;

            try {
               // Each validation failure is delivered to res as plain text instead of sending a
               // request; an empty token stops before the form data is read.
               if (accessToken.isEmpty()) {
                  TaskRunner.deliver(res, "accessToken.isEmpty");
               } else if (!formData.has("to")) {
                  TaskRunner.deliver(res, "formdata is missing the to attribute");
               } else {
                  String token = formData.getString("to");
                  if (!formData.has("data")) {
                     TaskRunner.deliver(res, "formdata is missing the data attribute");
                  } else {
                     JSONObject data = formData.getJSONObject("data");
                     String title = "";
                     String body = "";
                     int badge = 1;
                     boolean mutableContent = false;
                     JSONObject notification = null;
                     JSONObject aps = null;
                     JSONObject alertData = null;
                     JSONObject apns = null;
                     JSONObject payload = null;
                     // Title and body from data win; notification values are used only when data
                     // left them empty.
                     if (data.has("title")) {
                        title = data.getString("title");
                     }

                     if (data.has("body")) {
                        body = data.getString("body");
                     }

                     // Badge defaults to 1, and a notification badge overrides a data badge, for
                     // example data badge 3 with notification badge 5 gives 5. Both are removed
                     // from their objects so the badge travels only in aps.
                     if (data.has("badge")) {
                        badge = data.getInt("badge");
                        data.remove("badge");
                     }

                     if (formData.has("notification")) {
                        notification = formData.getJSONObject("notification");
                        if (title.isEmpty() && notification.has("title")) {
                           title = notification.getString("title");
                        }

                        if (body.isEmpty() && notification.has("body")) {
                           body = notification.getString("body");
                        }

                        if (notification.has("badge")) {
                           badge = notification.getInt("badge");
                           notification.remove("badge");
                        }

                        // mutable_content likewise moves out of the notification and into the apns
                        // payload.
                        if (notification.has("mutable_content")) {
                           mutableContent = notification.getBoolean("mutable_content");
                           notification.remove("mutable_content");
                        }
                     } else {
                        notification = new JSONObject();
                     }

                     notification.put("title", title);
                     notification.put("body", body);
                     java.util.Iterator<String> keys = data.keys();

                     // Data values are sent as strings
                     while (keys.hasNext()) {
                        try {
                           String k = keys.next();
                           Object v = data.get(k);
                           // Only numbers and booleans are converted, for example 3 becomes "3"
                           // and true becomes "true"; nested objects and arrays stay as they are.
                           if (v instanceof Number) {
                              data.put(k, String.valueOf(v));
                           } else if (v instanceof Boolean) {
                              data.put(k, String.valueOf(v));
                           }
                        } catch (Throwable e) {
                           // A failing key is printed and skipped, and the remaining keys are
                           // still processed.
                           e.printStackTrace();
                        }
                     }

                     JSONObject rootObject = new JSONObject();
                     JSONObject msgObject = new JSONObject();
                     // Each level of apns.payload.aps.alert that the caller supplied is reused and
                     // any missing level is created, so values already given are kept and only
                     // absent ones are filled in.
                     if (formData.has("apns")) {
                        apns = formData.getJSONObject("apns");
                        if (apns.has("payload")) {
                           payload = apns.getJSONObject("payload");
                           if (payload.has("aps")) {
                              aps = payload.getJSONObject("aps");
                              if (aps.has("alert")) {
                                 alertData = aps.getJSONObject("alert");
                              }
                           }
                        }
                     }

                     if (apns == null) {
                        apns = new JSONObject();
                     }

                     if (payload == null) {
                        payload = new JSONObject();
                     }

                     if (mutableContent && !payload.has("mutable_content")) {
                        payload.put("mutable_content", mutableContent);
                     }

                     if (aps == null) {
                        aps = new JSONObject();
                     }

                     // A badge already present in aps takes priority over the computed one.
                     if (!aps.has("badge")) {
                        aps.put("badge", badge);
                     }

                     if (alertData == null) {
                        alertData = new JSONObject();
                     }

                     if (!alertData.has("title")) {
                        alertData.put("title", title);
                     }

                     if (!alertData.has("body")) {
                        alertData.put("body", body);
                     }

                     // Numeric priority and expiration headers are turned into strings, for
                     // example 10 becomes "10". Only a headers object the caller supplied is
                     // touched; none is created.
                     if (apns.has("headers")) {
                        JSONObject headers = apns.getJSONObject("headers");
                        if (headers.has("apns-priority")) {
                           Object v = headers.get("apns-priority");
                           if (v instanceof Number) {
                              headers.put("apns-priority", String.valueOf(v));
                           }
                        }

                        if (headers.has("apns-expiration")) {
                           Object v = headers.get("apns-expiration");
                           if (v instanceof Number) {
                              headers.put("apns-expiration", String.valueOf(v));
                           }
                        }
                     }

                     // Putting alert, aps and payload back attaches any newly created level to its
                     // parent.
                     aps.put("alert", alertData);
                     payload.put("aps", aps);
                     apns.put("payload", payload);
                     JSONObject android;
                     if (formData.has("android")) {
                        android = formData.getJSONObject("android");
                     } else {
                        android = new JSONObject();
                     }

                     // A top-level priority is copied into android only when android has none, and
                     // apns-priority "5" is added only when headers exist without it.
                     if (formData.has("priority")) {
                        String priority = formData.getString("priority");
                        if (!android.has("priority")) {
                           android.put("priority", priority);
                        }

                        if (apns.has("headers")) {
                           JSONObject headers = apns.getJSONObject("headers");
                           if (!headers.has("apns-priority")) {
                              headers.put("apns-priority", "5");
                           }
                        }
                     }

                     if (formData.has("time_to_live")) {
                        // time_to_live is taken as seconds and written in milliseconds, for
                        // example 60 becomes "60000"; 0 leaves the headers unchanged.
                        int timeToLive = formData.getInt("time_to_live");
                        if (timeToLive != 0 && apns.has("headers")) {
                           JSONObject headers = apns.getJSONObject("headers");
                           if (!headers.has("apns-expiration")) {
                              headers.put("apns-expiration", String.valueOf(timeToLive * 1000));
                           }
                        }
                     }

                     // Any android.notification block is dropped from the outgoing message.
                     if (android.has("notification")) {
                        android.remove("notification");
                     }

                     msgObject.put("token", token);
                     msgObject.put("data", data);
                     msgObject.put("apns", apns);
                     msgObject.put("android", android);
                     rootObject.put("message", msgObject);
                     HashMap<String, String> headerxxx = new HashMap<>();
                     headerxxx.put("Content-Type", "application/json");
                     headerxxx.put("Authorization", "Bearer " + accessToken);
                     String requestJson = rootObject.toString();
                     // A kind 1 dispatcher forwards the request's string outcome to res unchanged.
                     CallbackDispatcher listener = new CallbackDispatcher(res, 1);
                     AppContainer.taskRunner.submit(new TaskRunnable(12, headerxxx, requestJson, listener), null);
                  }
               }
            } catch (Throwable e) {
               // Any exception, including a JSON field of the wrong type, is logged and its
               // message delivered to res.
               ImageUtils.logException(e);
               TaskRunner.deliver(res, e.getMessage());
            }
            break;
         }
         default: {
            String firebaseAccessToken = (String)message;
            LoginManagerRef managerLoginManagerRef = (LoginManagerRef) this.source;
            // On success the user id comes from a nested field of the callback object, and the
            // received token becomes the access token.
            BLoginManager.setUserId(managerLoginManagerRef.loginManager, ((jb.e_2) this.callback).b.a);
            BLoginManager.setAccessToken(managerLoginManagerRef.loginManager, firebaseAccessToken);
         }
      }
   }

   /**
    * Kind 0 constructor: res receives every outcome of sending a message built from formData.
    */
   public FcmPushCallback(CallbackDispatcher res, JSONObject formData) {
      this.kind = 0;
      this.callback = res;
      this.source = formData;
   }
}
