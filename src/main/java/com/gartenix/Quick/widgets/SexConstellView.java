/*
 * Shows up to three small icons for a user, for gender, level and a sign, from one inflated
 * layout. The constructors inflate that layout and keep its three ImageViews. Callers then choose
 * one of two modes: setSexAndConstell shows gender and sign and hides the level icon, while
 * setSexWithLevel shows gender, optionally shows the level icon, and hides the sign. Both modes
 * use the same Gender-to-drawable mapping.
 */
package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartenix.Quick.R;

import unnamed.Gender;
import unnamed.Zodiac;

public class SexConstellView extends RelativeLayout{
	private ImageView sexImage;
	private ImageView levelImage;
	private ImageView constellImage;
	private View rootView;
	
	private Context context;
	
	public SexConstellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	public SexConstellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	public SexConstellView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews(){
		// With a null parent the root element's layout_ attributes are dropped, so addView gives
		// it RelativeLayout's default wrap-content params.
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.level_sex, null);
		constellImage = (ImageView) rootView.findViewById(R.id.img_userconstell);
		sexImage = (ImageView) rootView.findViewById(R.id.img_usersex);
		levelImage = (ImageView) rootView.findViewById(R.id.img_userlevel);
		this.addView(rootView);
	}
	
	/**
	 * NONE hides an icon and each handled value shows it with its drawable; a value without a case
	 * leaves the image as it was. A null argument throws NullPointerException at its switch, with
	 * any earlier changes already applied.
	 */
	public void setSexAndConstell(Gender sexType, Zodiac constell){
		// These lookups only run if a field was left null after initViews.
		if(sexImage==null)sexImage = (ImageView) rootView.findViewById(R.id.img_usersex);
		if(levelImage==null)levelImage = (ImageView) rootView.findViewById(R.id.img_userlevel);
		levelImage.setVisibility(View.GONE);
		switch (sexType) {
		case NONE:
			sexImage.setVisibility(View.GONE);
			break;
		case MAN:
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.icon_man);
			break;
		case WOMAN:
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.icon_woman);
			break;
		}
		
		if(constellImage==null)constellImage = (ImageView) rootView.findViewById(R.id.img_userconstell);
		// Each of the twelve named cases makes the icon visible and sets its own drawable.
		switch (constell) {
		case NONE:
			constellImage.setVisibility(View.GONE);
			break;
		case SHUANG_YU:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_shuangyu);
			break;
		case BAI_YANG:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_baiyang);
			break;
		case TIAN_XIE:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_tianxie);
			break;
		case MO_JIE:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_mojie);
			break;
		case CHU_NV:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_chunv);
			break;
		case SHUI_PING:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_shuiping);
			break;
		case TIAN_CHENG:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_tiancheng);
			break;
		case SHUANG_ZI:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_shuangzi);
			break;
		case SHI_ZI:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_shizi);
			break;
		case JU_XIE:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_juxie);
			break;
		case SHE_SHOU:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_sheshou);
			break;
		case JIN_NIU:
			constellImage.setVisibility(View.VISIBLE);
			constellImage.setImageResource(R.drawable.constell_jinniu);
			break;
		}
	}
	
	public void setSexWithLevel(boolean isShowLevel, Gender sexType){
		if(sexImage==null)sexImage = (ImageView) rootView.findViewById(R.id.img_usersex);
		if(levelImage==null)levelImage = (ImageView) rootView.findViewById(R.id.img_userlevel);
		// When isShowLevel is false the level icon keeps whatever visibility it had, for example
		// GONE left by an earlier setSexAndConstell call.
		if(isShowLevel){
			levelImage.setVisibility(View.VISIBLE);
		}
		
		switch (sexType) {
		case NONE:
			sexImage.setVisibility(View.GONE);
			break;
		case MAN:
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.icon_man);
			break;
		case WOMAN:
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.icon_woman);
			break;
		}
		
		// The sign icon is hidden in this mode, whatever it showed before.
		constellImage.setVisibility(View.GONE);
	}
}
