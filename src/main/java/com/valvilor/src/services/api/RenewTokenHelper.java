/*
 * Renews the user's session by sending the current session token together with an AES-encrypted
 * copy of it and the random IV used. The key is derived from the push channel id. encryptToken
 * builds the renew call. renewSubscription enqueues that call, and its callback saves the new user
 * data and then re-runs a cloned copy of the original request with the caller's callback.
 * renewSubscriptionSynchronously runs the same call on the current thread and saves the result. In
 * both paths, an error message equal to SESSION_NOT_AVAILABLE logs the user out.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;
import android.util.Base64;

import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.utils.ActivityRouter;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RenewTokenHelper {

    private static final int IV_LENGTH_BYTES = 16;
    private static final String RANDOM_ALGORITHM = "SHA1PRNG";
    public static final String SESSION_NOT_AVAILABLE = "session not available";
    public static final String SESSION_EXPIRED = "Session was expired";

    /**
     * Returns false when no renew call could be built: the token or channel id is empty, or
     * encryption threw. The retry call is cloned because a Retrofit call can be executed only
     * once, and the original has already run.
     */
    public static boolean renewSubscription(retrofit2.Call retryCall, ApiBuilder.CancelableCallback callback) {
        Call<UserWrapper> renewTokenCall = encryptToken();
        if (renewTokenCall == null)
            return false;
        retryCall = retryCall != null ? retryCall.clone() : null;
        renewTokenCall.enqueue(new RenewSubscriptionCallback(retryCall, callback));
        return true;
    }


    /**
     * Blocks until the renew call finishes. Returns true only when a successful body was saved. A
     * network IOException returns false without logging out. An error message matching
     * SESSION_NOT_AVAILABLE logs the user out.
     */
    public static boolean renewSubscriptionSynchronously() {
        boolean result = false;
        Call<UserWrapper> call = encryptToken();
        Response<UserWrapper> response = null;
        if (call != null) {
            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }

            if (response != null && response.isSuccessful() && response.body() != null) {
                UserWrapper userWrapper = response.body();
                UserWrapper.saveUser(userWrapper.getUser(), userWrapper.getToken(), userWrapper.getExpiresIn());
                result = true;
            } else {
                String message = ApiBuilder.CancelableCallback.readHttpErrorMessages(response);
                if (SESSION_NOT_AVAILABLE.equals(message)) {
                    ActivityRouter.logout(null);
                }
            }
        }

        return result;

    }

    /**
     * Returns null when the session token or the push channel id is empty, or when the cipher
     * throws. The token is wrapped between fixed text before encryption. Both the IV and the
     * ciphertext are Base64-encoded with the URL-safe, no-wrap flags, so each goes out as a
     * single-line parameter.
     */
    private static Call<UserWrapper> encryptToken() {
        String encryptedToken = null;
        String iv = null;
        String token = UserWrapper.getSessionToken();

        if (TextUtils.isEmpty(token))
            return null;

        PushManager pushManager = UAirship.shared().getPushManager();
        String deviceToken = pushManager.getChannelId();
        if (TextUtils.isEmpty(deviceToken))
            return null;
        String data = String.format("SALT_PREFIX_PLACEHOLDER%sSALT_SUFFIX_PLACEHOLDER", token);

        try {
            // A new random IV is made for each renewal and sent with the request, so the server
            // can decrypt with the same IV.
            byte[] ivBytes = generateIv();
            iv = Base64.encodeToString(ivBytes, Base64.URL_SAFE | Base64.NO_WRAP);

            // Instantiate and initialize the cipher
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The key comes from the push channel id, so the server must derive the same key from
            // the same device's channel id.
            cipher.init(Cipher.ENCRYPT_MODE, makeKey(deviceToken), new IvParameterSpec(ivBytes));

            // Encrypt the data
            byte[] cipherBytes = cipher.doFinal(data.getBytes());
            encryptedToken = Base64.encodeToString(cipherBytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        if (iv != null && encryptedToken != null) {
            return ApiBuilder.obtainUserService().renewToken(token, encryptedToken, iv);
        }

        return null;
    }

    /**
     * 16 bytes matches the AES block size, which is the IV length CBC mode requires.
     */
    private static byte[] generateIv() throws GeneralSecurityException {
        SecureRandom rand = SecureRandom.getInstance(RANDOM_ALGORITHM);
        byte[] ivBytes = new byte[IV_LENGTH_BYTES];
        rand.nextBytes(ivBytes);
        return ivBytes;
    }

    /**
     * A SHA-256 digest is 32 bytes, so the resulting AES key is 256 bits. The method returns null
     * if hashing or UTF-8 encoding is unavailable.
     */
    private static Key makeKey(String token) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(token.getBytes("UTF-8"));
            SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "AES");
            return secretKeySpec;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Bridges the asynchronous renew response back to the caller's CancelableCallback. On success
     * it retries the original request; otherwise it reports failure to that callback, passing the
     * retry call.
     */
    private static class RenewSubscriptionCallback implements Callback<UserWrapper> {

        private retrofit2.Call retryCall;
        private ApiBuilder.CancelableCallback callback;

        public RenewSubscriptionCallback(retrofit2.Call retryCall, ApiBuilder.CancelableCallback callback) {
            this.retryCall = retryCall;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<UserWrapper> call, Response<UserWrapper> response) {
            if (response != null && response.isSuccessful() && response.body() != null) {
                UserWrapper userWrapper = response.body();
                UserWrapper.saveUser(userWrapper.getUser(), userWrapper.getToken(), userWrapper.getExpiresIn());
                // After the new token is saved, the completion flag is reset so the same callback
                // can handle the retried call. If there is no call to retry, or the caller has
                // canceled, a failure is reported instead.
                if (retryCall != null && !callback.isCanceled()) {
                    callback.setCompleted(false);
                    retryCall.enqueue(callback);
                } else {
                    callback.onFailure(retryCall, new Throwable("HTTP Failure Code Error"));
                }
            } else {
                // Only the exact SESSION_NOT_AVAILABLE message triggers logout. The caller's
                // callback gets a failure either way.
                String message = ApiBuilder.CancelableCallback.readHttpErrorMessages(response);
                if (SESSION_NOT_AVAILABLE.equals(message)) {
                    ActivityRouter.logout(null);
                }
                callback.onFailure(retryCall, new Throwable("HTTP Failure Code Error"));
            }
        }

        @Override
        public void onFailure(Call<UserWrapper> call, Throwable t) {
            callback.onFailure(retryCall, t);
        }
    }
}
