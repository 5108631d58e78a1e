/*
 * Forwards each adapter item click to the owning ListFragment's onListItemClick, casting the
 * AdapterView to ListView, so it must be attached to a ListView.
 */
package unnamed;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ListFragment host;

  ListItemClickListener(ListFragment host)
  {
    this.host = host;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    this.host.onListItemClick((ListView)adapterView, view, position, id);
  }
}
