/*
 * Shows a sign-in screen with Google One Tap and, when a feature flag allows, a browser-based
 * Facebook login, then trades the token it gets for a user record from the backend. For Google, a
 * button click goes through beginSignIn and an intent-sender launch, and the result comes back in
 * onActivityResult, which passes it to loginWithGoogleToken. For Facebook, a Custom Tab opens, and
 * when the activity is started with an authorize URI, onCreate reads the token from its fragment
 * and passes it to loginWithFacebookToken. Both token paths try one endpoint, fall back to a
 * second when the first fails, and pass a non-null body to saveUserInfo. The hasAnimation flag,
 * set from the launching intent, decides whether opening and closing slide.
 */
package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UserInfoEntity
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.FeatureFlags
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import app.api.AppApi
import app.api.FeedbackApi
import app.binding.LoginTransparentBinding
import app.common.AppUtils
import app.network.ResultObserver

class GoogleLoginActivity : BaseActivity() {

    private lateinit var binding: LoginTransparentBinding
    /**
     * Assigned in onCreate and used both to launch the sign-in in startGoogleSignIn and to read
     * the credential back in onActivityResult.
     */
    private lateinit var oneTapClient: SignInClient
    private var hasAnimation = false
    /**
     * Tags the intent-sender launch so onActivityResult can recognise its reply; the override
     * names its parameter requestCode1 so this field is not shadowed.
     */
    private val requestCode = 666

    companion object {
        fun start(context: Context) {
            // The comparison with true means a null flag launches the screen just as false does.
            if (PublicInfo.nullableFlag == true) {
                return
            }
            val intent = Intent(context, GoogleLoginActivity::class.java)
            // Read back in onCreate into hasAnimation, which controls both the slide-in and the
            // slide-out in finishWithAnimation.
            intent.putExtra("animation", true)
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode1: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode1, resultCode, data)
        // Cancellation is checked before the request code, so a cancelled result from any request
        // is reported and ignored.
        if (resultCode == RESULT_CANCELED) {
            AppApi.reportError(11, "google_signIn_result_refuse")
            return
        }
        if (requestCode1 == requestCode) {
            try {
                // Throws ApiException when the intent holds no usable credential, which is handled
                // by the catch below; when the ID token is null, nothing further happens and no
                // failure is reported.
                val credential = oneTapClient.getSignInCredentialFromIntent(data)
                val idToken = credential.getGoogleIdToken()
                // The account id, which loginWithGoogleToken receives as userId and forwards to
                // both backend endpoints.
                val nullProp = credential.getId()
                if (idToken != null) {
                    loginWithGoogleToken(idToken, nullProp)
                }
            } catch (e: ApiException) {
                onLoginFailure("google_login")
                AppApi.reportError(11, "google_signIn_result_catch", e.message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasAnimation = intent.getBooleanExtra("animation", false)
        if (hasAnimation) {
            overridePendingTransition(R.anim.anim_slide_in_bottom, 0)
        }
        PublicInfo.showFacebookLogin = true
        setupWindowInsets()
        // Applied after super.onCreate and before inflation, so the views inflated below are built
        // with this style.
        theme.applyStyle(R.style.NoAnimationTheme, true)
        binding = LoginTransparentBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        oneTapClient = Identity.getSignInClient(this)

        // Built once per onCreate and captured by the Google button listener, so every click
        // reuses the same request.
        val signInRequest: BeginSignInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true) // 设置服务器客户端 ID（即你在 Google Cloud Console 配置的 OAuth 2.0 客户端 ID）
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com") // 为 false 时显示所有账户，而不仅是已授权账户
                    .setFilterByAuthorizedAccounts(false).build()
            ).build()
        val uri: Uri? = intent?.data
        uri?.toString()?.let {
            if (it.contains("://authorize")) {
                // Example: the fragment "access_token=abc&expires_in=60" splits into two pairs,
                // find picks the first, and substringAfter cuts at its first "=" to give "abc".
                // With no fragment or no such pair, the result is null and the missing-token error
                // is reported.
                val access_token = uri.fragment?.split("&")?.find { it.contains("access_token=") }?.substringAfter("=")
                if (!access_token.isNullOrEmpty()) {
                    // The empty userId is harmless because loginWithFacebookToken never reads that
                    // parameter.
                    loginWithFacebookToken(access_token, "")
                } else {
                    AppApi.reportError(11, "devicelogin_fb_notoken")
                }
            }
        }

        // SpanUtils applies each colour or click setter to the segment appended just before it, so
        // only agree2 and agree3 become tappable links, opening the user agreement and the privacy
        // policy respectively.
        SpanUtils.with(binding.privacyText)
            .append(AppUtils.getStringById(R.string.user_login_agree1))
            .append(AppUtils.getStringById(R.string.user_login_agree2))
            .setForegroundColor(ContextCompat.getColor(activityContext, R.color.a7b7b7b))
            .setClickSpan(ContextCompat.getColor(activityContext, R.color.fe3c61), true, { view: View ->
                    ExternalNavigator.openUserAgreement(activityContext)
            }).setBackgroundColor(AppUtils.getColor(R.color.black)).append(AppUtils.getStringById(R.string.user_login_agree4))
            .append(AppUtils.getStringById(R.string.user_login_agree3)).setForegroundColor(ContextCompat.getColor(activityContext, R.color.a7b7b7b))
            .setClickSpan(ContextCompat.getColor(activityContext, R.color.fe3c61), true, { view: View? ->
                ExternalNavigator.openPrivacyPolicy(activityContext)
            }).create()

        // Example: when tempCount is 0 the box stays hidden even for a device account; it also
        // needs the user not to be an IAA user.
        val showLoginBox = PublicInfo.tempCount != 0 && UserManager.isDeviceAccount
        binding.loginBonusLayout.setVisibility(
            if (showLoginBox && !UserManager.isIaaUser) View.VISIBLE else View.GONE
        )
        // The text is filled in even when the layout is hidden, so it is already correct if
        // visibility changes.
        binding.loginBonusNumber.text = StringFormatter.format(
            getString(R.string.rewards_login_task_award),
            PublicInfo.tempCount
        )
        binding.closeIcon.setOnClickListener { view: View? ->
                finishWithAnimation()
        }

        binding.googleLoginLayout.setOnClickListener { view: View? ->
            if (MiscUtils.saveFlag("googleSign", 500)) {
                startGoogleSignIn(signInRequest)
            }
        }
        binding.facebookLoginLayout.setOnClickListener { view: View? ->
            if (MiscUtils.saveFlag("facebookSign", 500)) {
                launchFacebookLogin()
            }
        }
        // This hides only the button; the authorize-URI handling earlier in onCreate runs whatever
        // the flag says.
        binding.facebookLoginGroup.setVisibility(
            if(!FeatureFlags.isEnabled) View.GONE else View.VISIBLE
        )
    }

    private fun startGoogleSignIn(signInRequest: BeginSignInRequest) {
        // A user who already has a Google account gets no prompt and no message.
        if(UserManager.isGoogleAccount) {
            return
        }
        // Passing the activity to the Task listeners scopes them to it, so they are removed when
        // the activity stops and do not fire on a stopped screen.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(
                this
            ) { result: BeginSignInResult ->
                try {
                    // The chooser's answer comes back to onActivityResult under requestCode.
                    startIntentSenderForResult(result.pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
                } catch (e: IntentSender.SendIntentException) {
                    AppApi.reportError(11, "google_signIn_catch", e.message.toString())
                }
            }
            .addOnFailureListener(
                this
            ) { e: Exception -> this.onSignInFailed(e) }
    }

    private fun onSignInFailed(e: Exception) {
        // A null message turns into the text "null" in both the report and the toast.
        AppApi.reportError(11, "google_signIn_fail", e.message.toString())
        ToastUtils.showShort(e.message.toString())
    }

    private fun launchFacebookLogin() {
        val sb = StringBuilder()
        sb.append("FacebookLogin redirectUri：")
        sb.append("" + "," + "://authorize")
        MiscUtils.logMarker(sb.toString())
        // With response_type=token the provider returns the token in the redirect URI fragment,
        // which onCreate parses when the activity is reopened.
        val authUrl = ("https://www.facebook.com/v22.0/dialog/oauth?client_id="
                + "&redirect_uri=://authorize"
                + "&response_type=token&scope=email,public_profile")
        val uri = Uri.parse(authUrl)
        CustomTabsIntent.Builder().build().launchUrl(this, uri)
    }

    fun loginWithFacebookToken(token: String, userId: String) {
        val sb = StringBuilder()
        sb.append("FacebookLogin onSuccess")
        MiscUtils.logMarker(sb.toString())
        // Each handleResult below calls closeTopActivity to pair with this call once a response
        // arrives.
        AppUtils.refreshTopActivity()
        // facebookDeviceLogin is tried first; if it fails, the error is reported and facebookLogin
        // is called with the same token.
        FeedbackApi.facebookDeviceLogin(token, object : ResultObserver<SimpleResult<UserInfoEntity>>() {
            override fun handleResult(httpDecodeBean: SimpleResult<UserInfoEntity>) {
                AppUtils.closeTopActivity()
                if (httpDecodeBean.body != null) {
                    // The body is null-checked and then re-read with !! on each use.
                    saveUserInfo(httpDecodeBean.body!!)
                    // Called after saveUserInfo has started the login, using the productUserId of
                    // the same body.
                    Analytics.setSessionTimeout(false, httpDecodeBean.body!!.productUserId)
                } else {
                    onLoginFailure("facebook_login")
                    AppApi.reportError(11, "devicelogin_fb_nobody")
                }
            }

            override fun onFailure(resultcode: String, throwable: Throwable) {
                super.onFailure(resultcode, throwable)
                AppApi.reportError(11, "devicelogin_facebook_error", throwable.message.toString(), crashLog = resultcode)
                FeedbackApi.facebookLogin(token, object : ResultObserver<SimpleResult<UserInfoEntity>>() {
                    override fun handleResult(httpDecodeBean: SimpleResult<UserInfoEntity>) {
                        AppUtils.closeTopActivity()
                        if (httpDecodeBean.body != null) {
                            saveUserInfo(httpDecodeBean.body!!)
                            Analytics.setSessionTimeout(false, httpDecodeBean.body!!.productUserId)
                        } else {
                            onLoginFailure("facebook_login")
                            AppApi.reportError(11, "devicelogin_fb_nobody")
                        }
                    }
                })
            }
        })
    }

    /**
     * The same two-step pattern as loginWithFacebookToken, with deviceLogin first and
     * platformLogin as fallback; success also sets tempValue1 and reports an action, and only a
     * failure of the fallback reaches onLoginFailure.
     */
    fun loginWithGoogleToken(token: String, userId: String) {
        AppUtils.refreshTopActivity()
        FeedbackApi.deviceLogin(token, userId, object : ResultObserver<SimpleResult<UserInfoEntity>>() {
            override fun handleResult(httpDecodeBean: SimpleResult<UserInfoEntity>) {
                AppUtils.closeTopActivity()
                if (httpDecodeBean.body != null) {
                    saveUserInfo(httpDecodeBean.body!!)
                    // Set only after a body has been received, and on both the first and the
                    // fallback success path.
                    PublicInfo.tempValue1 = "1"
                    AppInitializer.reportAction(
                        NewActionModel(
                        page = "app", module = "113"
                    )
                    )
                    Analytics.setSessionTimeout(false, httpDecodeBean.body!!.productUserId)
                } else {
                    onLoginFailure("google_login")
                    AppApi.reportError(11, "devicelogin_google_nobody")
                }
            }

            override fun onFailure(resultcode: String, throwable: Throwable) {
                super.onFailure(resultcode, throwable)
                AppApi.reportError(11, "devicelogin_google_error", throwable.message.toString(), crashLog = resultcode)
                FeedbackApi.platformLogin(token, userId, object : ResultObserver<SimpleResult<UserInfoEntity>>() {
                    override fun handleResult(httpDecodeBean: SimpleResult<UserInfoEntity>) {
                        AppUtils.closeTopActivity()
                        if (httpDecodeBean.body != null) {
                            saveUserInfo(httpDecodeBean.body!!)
                            PublicInfo.tempValue1 = "1"
                            AppInitializer.reportAction(
                                NewActionModel(
                                page = "app", module = "113"
                            )
                            )
                            Analytics.setSessionTimeout(false, httpDecodeBean.body!!.productUserId)
                        } else {
                            onLoginFailure("google_login")
                            AppApi.reportError(11, "devicelogin_google_nobody")
                        }
                    }

                    override fun onFailure(resultcode: String, throwable: Throwable) {
                        super.onFailure(resultcode, throwable)
                        onLoginFailure("google_login")
                    }
                })
            }
        })
    }

    /**
     * The activity shows the success toast and closes only when UserManager.completeLogin invokes
     * this callback, not when the method returns.
     */
    private fun saveUserInfo(result: UserInfoEntity) {
        UserManager.completeLogin(result
        ) { v: Void? ->
            AppUtils.showNonEmptyToast(getString(R.string.user_login_success))
            finishWithAnimation()
        }
    }

    fun finishWithAnimation() {
        // overridePendingTransition follows finish so the slide-out applies to this close, and it
        // runs only when the screen was opened with the slide-in.
        finish()
        if (hasAnimation) {
            overridePendingTransition(0, R.anim.anim_slide_out_bottom)
        }
    }

    private fun onLoginFailure(loginPlatform: String) {
    }
}
