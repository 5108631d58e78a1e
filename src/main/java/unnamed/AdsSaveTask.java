/*
 * Replaces the cached ads for one namespace key on the thread that runs it. It deletes the key's
 * old rows, then walks the ad list and stores each ad with the matching JSON string from the
 * response. For any ad at position 101 it records that ad's image URL on the activity. On the
 * first such ad it also signals the UI handler to show the image. It closes the cache database
 * when done.
 */
package unnamed;

import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.model.Ad;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsSaveTask
  implements Runnable
{
  final WelcomeActivity activity;
  private final ArrayList ads;
  private final String key;
  private final JSONObject response;
  private final String sign;

  public AdsSaveTask(WelcomeActivity paramWelcomeActivity, String paramString1, ArrayList paramArrayList, JSONObject paramJSONObject, String paramString2)
  {
    this.activity = paramWelcomeActivity;
    this.key = paramString1;
    this.ads = paramArrayList;
    this.response = paramJSONObject;
    this.sign = paramString2;
  }

  @Override
  public void run()
  {
    // Clearing the key's rows first makes each run replace the cached set rather than append to
    // it.
    WelcomeActivity.getAdCacheDb(this.activity).deletePacketTasksByNamespace(this.key);
    boolean bool = true;
    for (int i = 0; i < this.ads.size(); i++)
    {
      Ad localAd = (Ad)this.ads.get(i);
      if (localAd.getPositionId() == 101)
      {
        // A later ad at position 101 overwrites this URL, but the flag below stops it from sending
        // a second message.
        WelcomeActivity.setAdImageUrl(this.activity, "http://picture.app.example/uploadfiles/" + ((Ad)this.ads.get(i)).getImagePath());
        // only the first matching ad triggers the image display
        if (bool)
        {
          this.activity.uiHandler.sendEmptyMessage(1);
          bool = false;
        }
      }
      try
      {
        // Ad i is paired with element i of the response's "q"/"ads" array, so the list and the
        // array must share order. A JSON error skips only this ad's insert.
        String str = ((JSONObject)this.response.getJSONObject("q").getJSONArray("ads").get(i)).getString("ad");
        WelcomeActivity.getAdCacheDb(this.activity).insertPacketTask((int)localAd.getId(), this.key, this.key, localAd.getPositionId(), str, this.sign);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    WelcomeActivity.getAdCacheDb(this.activity).close();
  }
}
