/*
 * Ranks users in a list whose first row is a podium showing the first one or two users side by
 * side, followed by one row for each remaining user. Position 0 uses view type 0 and all other
 * positions use type 1, so recycling never hands a podium row to a normal slot. The podium row
 * stores a list of holders in its tag, while normal rows store a single holder. Both kinds fill
 * the name, a highlighted statistic chosen by sortType, a gender badge and a head image loaded at
 * a resized URL through the Universal Image Loader.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.SexConstellView;
import com.gartenix.aafoundation.model.User;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankAdapter extends BaseAdapter {
	/**
	 * Serves as the podium's view type, its list position, and the index of the first user in
	 * getItem.
	 */
	private static final int TYPE_TOP = 0;
	private LayoutInflater inflater;
	private List<User> users;
	private int sortType;
	Context context;

	public RankAdapter(Context context, List<User> users, int sortType) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.users = users;
		this.sortType = sortType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == TYPE_TOP ? TYPE_TOP : TYPE_TOP + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (getItemViewType(position) == TYPE_TOP) {
			List<RankViewHolder> holders = null;
			if (convertView == null) {
				// The podium's cell count is fixed from users.size() when the row is built; a
				// recycled podium row keeps its old cells.
				view = createTopRow();
				holders = collectRankHolders(view);
				view.setTag(holders);
			} else {
				holders = (List<RankViewHolder>) convertView.getTag();
				view = convertView;
			}
			if (holders != null && holders.size() > 0) {
				// Holder i is bound to users.get(i), so the first cell shows the first user and
				// the second cell the second user.
				for (int i = 0; i < holders.size(); i++) {

					RankViewHolder holder = holders.get(i);
					// Podium cells show no number text; only the background drawable set below
					// tells the two cells apart.
					holder.rankNumber.setText("");
					User u = users.get(i);
					holder.nameText.setText(u.getNickname());

					// 设置数据
					SpannableStringBuilder builder = buildStatText(sortType, u);

					holder.coinText.setText(builder);

					// 设置等级、性别

					Gender gender = AppUtils.getGender(u.getSex());
					AppUtils.getStarSign(u
							.getStarSign());
					holder.sexConstellView.setSexWithLevel(true, gender);
					if (i == 0) {
						holder.rankNumber
								.setBackgroundResource(R.drawable.famous_img_2);
					}

					if (i == 1) {
						holder.rankNumber
								.setBackgroundResource(R.drawable.famous_img_3);
					}
					// The listener captures this user, so a recycled cell opens whichever user it
					// was last bound to.
					holder.headImage.setOnClickListener(new UserHomeClickListener3(this, u));

					String path = u.getImagePath();
					if (!StringUtils.isEmpty(path)) {

						// Podium heads request a square of half Constants.offsetX, for example 540
						// by 540 when offsetX is 1080.
						String url = StringUtils.getResizedImageUrl(
								(int) (Constants.offsetX / 2.0F),
								(int) (Constants.offsetX / 2.0F), 1, path);
						if (holder.headImage != null) {
							ImageLoader.getInstance().displayImage(url, holder.headImage, Constants.defaultImageOptions);
						}
					} else if (holder.headImage != null) {
						// Cancelling first stops a pending load for the previous user from
						// replacing the placeholder on a recycled view.
						ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
						holder.headImage.setImageResource(R.drawable.img_head);
					}
				}

			}
		} else {
			RankViewHolder holder = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_rank_fragment_3, null);
				holder = createRankHolder(view);
				view.setTag(holder);
			} else {
				holder = (RankViewHolder) convertView.getTag();
				view = convertView;
			}
			if (holder != null) {
				// Position p shows users.get(p + 1) with the label p + 3; position 1 shows the
				// third user labelled 4.
				holder.rankNumber.setText("" + (position + 3));
			}
			User u = users.get(position + 1);
			holder.nameText.setText(u.getNickname());

			// 设置数据
			SpannableStringBuilder builder = buildStatText(sortType, u);

			holder.coinText.setText(builder);

			// 设置等级、性别

			Gender gender = AppUtils.getGender(u.getSex());
			AppUtils.getStarSign(u
					.getStarSign());
			holder.sexConstellView.setSexWithLevel(false, gender);
			// The VIP badge is made visible for audited users and hidden otherwise, so a recycled
			// row does not keep it from an earlier user.
			if (holder.vipImage != null) {
				holder.vipImage.setVisibility(u.getAuditStatus() == 2 ? View.VISIBLE : View.GONE);
			}

			String path = u.getImagePath();
			if (!StringUtils.isEmpty(path)) {

				// Normal rows request head images 75dp square, smaller than the podium's.
				String url = StringUtils.getResizedImageUrl(
						(int) AppUtils.dpToPx(75), (int) AppUtils.dpToPx(75),
						1, path);

				if (holder.headImage != null) {
					ImageLoader.getInstance().displayImage(url, holder.headImage, Constants.defaultImageOptions);
				}
			} else if (holder.headImage != null) {
				// As in the podium, cancelling keeps a late load from overwriting the default head
				// on a reused row.
				ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
				holder.headImage.setImageResource(R.drawable.img_head);
			}
		}

		return view;
	}

	/**
	 * Builds the podium container at half Constants.offsetX in height. It adds one weighted cell
	 * for a single user or two equal-weight cells for two or more users, and no cells for a null
	 * or empty list.
	 */
	private LinearLayout createTopRow() {
		View view1 = null, view2 = null;
		LinearLayout row = (LinearLayout) inflater.inflate(
				R.layout.item_rank_fragment_2, null);
		android.widget.AbsListView.LayoutParams rprams = new android.widget.AbsListView.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		rprams.height = (int) (Constants.offsetX / 2.0F - 0);
		row.setLayoutParams(rprams);

		if (users != null) {

			if (users.size() == 1) {

				view1 = inflater.inflate(R.layout.item_rank_fragment_1, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				view1.setLayoutParams(params);
				// The v1 and v2 tags are how collectRankHolders finds these cells again.
				view1.setTag("v1");

			} else if (users.size() >= 2) {
				view1 = inflater.inflate(R.layout.item_rank_fragment_1, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				view1.setPadding(0, 0, 0, 0);
				view1.setLayoutParams(params);
				view1.setTag("v1");

				view2 = inflater.inflate(R.layout.item_rank_fragment_1, null);
				view2.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.weight = 1;
				view2.setLayoutParams(params2);
				view2.setTag("v2");

			}
		}
		if (view1 != null) {
			row.addView(view1);
		}
		if (view2 != null) {
			row.addView(view2);
		}
		return row;
	}

	class RankViewHolder {

		public ImageView headImage;
		public TextView rankNumber;
		public TextView nameText;
		public TextView coinText;
		public ImageView vipImage;
		public SexConstellView sexConstellView;

		private RankViewHolder() {
		}

	}

	/**
	 * Returns holders in v1, v2 order, which getView relies on to pair cell i with user i; the
	 * list may hold zero, one or two holders.
	 */
	private List<RankViewHolder> collectRankHolders(View view) {
		List<RankViewHolder> holders = new ArrayList<RankViewHolder>();
		View view1 = view.findViewWithTag("v1");
		View view2 = view.findViewWithTag("v2");
		RankViewHolder holder1;
		if (view1 != null) {
			holder1 = createRankHolder(view1);
			holders.add(holder1);
		}
		RankViewHolder holder2;
		if (view2 != null) {
			holder2 = createRankHolder(view2);
			holders.add(holder2);
		}
		return holders;
	}

	private RankViewHolder createRankHolder(View view) {
		RankViewHolder holder = new RankViewHolder();
		holder.headImage = (ImageView) view.findViewById(R.id.img_rank_head);
		holder.rankNumber = (TextView) view.findViewById(R.id.tv_rank_number);
		holder.nameText = (TextView) view.findViewById(R.id.tv_rank_name);
		holder.coinText = (TextView) view.findViewById(R.id.tv_rank_coin);
		holder.vipImage = (ImageView) view.findViewById(R.id.img_vip);

		holder.sexConstellView = (SexConstellView) view
				.findViewById(R.id.item_rank_levelsex);
		return holder;
	}

	@Override
	public int getCount() {
		// The podium packs two users into one row, so the count is one less than the number of
		// users. Five users give four rows, with users 2 to 4 at positions 1 to 3; a single user
		// gives one row.
		return users.size() == 1 ? users.size() : users.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns a list of the one or two podium users; other positions return the
		// same user that getView shows there.
		if (users != null) {
			if (position == TYPE_TOP) {
				List<User> lists = new ArrayList<User>();
				if (users.size() <= TYPE_TOP + 1) {
					lists.add(users.get(TYPE_TOP));
				} else {
					lists.add(users.get(TYPE_TOP));
					lists.add(users.get(TYPE_TOP + 1));
				}
				return lists;
			} else if (position > 0) {
				return users.get(position + 1);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Picks the statistic by sortType: 4 and 5 show the praise count, 3 referred friends, 2
	 * completed tasks or activities, and 1 the wallet balance. Negative values show as 0. Any
	 * other type returns null, which leaves the stat text empty.
	 */
	private SpannableStringBuilder buildStatText(int sortType, User user) {
		SpannableStringBuilder builder = null;

		switch (sortType) {
		case 5:
		case 4:
			int statuspraie = user.getStatUserPraise();

			builder = StringUtils.highlightText("TA的点赞量： ",
					AppUtils.formatNumber("" + (statuspraie > 0 ? statuspraie : 0)), " 次", context
							.getResources().getColor(R.color.text_orange), 1.0F,
					false);
			break;

		case 3:
			int friendCount = user.getStatReferrer();

			builder = StringUtils.highlightText("邀请注册的朋友： ", AppUtils.formatNumber("" + ((friendCount > 0) ? friendCount
					: 0)), " 次", context
					.getResources().getColor(R.color.text_orange), 1.0F, false);
			break;

		case 2:
			int taskCount = user.getStatActivity();
			builder = StringUtils.highlightText("完成任务/活动： ", AppUtils
					.formatNumber("" + (taskCount > 0 ? taskCount : 0)), " 次", context
					.getResources().getColor(R.color.text_orange), 1.0F, false);
			break;

		case 1:
			double balance = user.getStatMoney();
			builder = StringUtils.highlightText("快应钱包", AppUtils
					.formatNumber("" + (balance > 0.0 ? balance : 0.0d)), "应币", context
					.getResources().getColor(R.color.text_orange), 1.0F, false);
			break;
		default:
			break;
		}

		return builder;
	}

}
