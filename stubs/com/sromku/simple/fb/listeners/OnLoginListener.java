// Stand-in for Simple Facebook's sign-in listener (com.sromku.simple.fb.listeners.OnLoginListener):
// the outcome of SimpleFacebook.login.
package com.sromku.simple.fb.listeners;

public interface OnLoginListener {

    void onLogin(String accessToken);

    void onFail(String reason);
}
