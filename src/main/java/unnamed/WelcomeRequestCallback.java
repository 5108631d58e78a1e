package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.WelcomeActivity;

/**
 * Request callback for the welcome screen. Its failure and login-required handlers are empty, so
 * neither the no-network nor the login screen opens from here. Successful replies are routed to an
 * activity handler chosen by request code.
 */
public class WelcomeRequestCallback extends RequestCallback
{
  final WelcomeActivity activity;

  public WelcomeRequestCallback(WelcomeActivity paramWelcomeActivity, Context paramContext)
  {
    super(paramContext);
    this.activity = paramWelcomeActivity;
  }

  @Override
  public void onFailure(String paramString)
  {
  }

  @Override
  public void onSuccess(String paramString, int paramInt)
  {
    super.onSuccess(paramString, paramInt);
    switch (paramInt)
    {
    // Codes 4, 8 and any code not listed are ignored.
    case 4:
    case 8:
    default:
      return;
    case 1:
      WelcomeActivity.dispatchSessionResponse(this.activity, paramString, paramInt);
      return;
    case 2:
      WelcomeActivity.dispatchAdListResponse(this.activity, paramString);
      return;
    case 3:
      WelcomeActivity.dispatchUserDetailsResponse(this.activity, paramString);
      return;
    // These cases have no body, so they leave the switch and reach the operate-list dispatch
    // below.
    case 5:
    case 6:
    case 7:
    case 9:
    }
    WelcomeActivity.dispatchOperateListResponse(this.activity, paramString, paramInt);
  }

  @Override
  public void onLoginRequired()
  {
  }
}
