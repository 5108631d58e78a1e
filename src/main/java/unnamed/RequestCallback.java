package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.NoNetActivity;

/**
 * Base request callback bound to one context, with its own RequestSender aimed at the API
 * endpoint. When login is required it clears the current user and opens the login screen. A retry
 * resends the request through that sender, and a failure opens the no-network screen. With a null
 * context no screen is started.
 */
public class RequestCallback extends RequestTask
{
  private RequestSender apiClient;
  private Context context;

  public RequestCallback(Context paramContext)
  {
    this.context = paramContext;
    // setContext repeats this setup so the sender always matches the current context.
    this.apiClient = new RequestSender(paramContext);
    this.apiClient.setUrl("http://api2.app.example/api21");
  }

  @Override
  public void onLoginRequired()
  {
    // Cleared even when there is no context to start the login screen from.
    Constants.currentUser = null;
    if (this.context != null)
    {
      Intent loginIntent = new Intent(this.context, LoginActivity.class);
      // An application context needs FLAG_ACTIVITY_NEW_TASK to start the screen.
      if (!(this.context instanceof Activity))
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(loginIntent);
    }
  }

  @Override
  public void onRetry()
  {
    super.onRetry();
    // Resends with code 0 using this same callback, so the retried result comes back here.
    this.apiClient.sendJsonRequest(this, 0);
  }

  public void setContext(Context paramContext)
  {
    this.context = paramContext;
    this.apiClient = new RequestSender(paramContext);
    this.apiClient.setUrl("http://api2.app.example/api21");
  }

  @Override
  public void onFailure(String paramString)
  {
    super.onFailure(paramString);
    if (this.context != null)
    {
      Intent localIntent = new Intent(this.context, NoNetActivity.class);
      // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(localIntent);
      // The slide animation is applied only when the context is an activity, since
      // overridePendingTransition belongs to Activity.
      if (this.context instanceof Activity)
        ((Activity)this.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
  }
}
