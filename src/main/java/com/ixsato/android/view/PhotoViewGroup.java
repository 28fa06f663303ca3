/*
 * Builds a grid of photo tiles in one of two modes. Given a PhotoUtil and a max, it starts with
 * one empty tile. Each picked or taken photo fills the current tile, is added to bitmaps, and is
 * followed by a new empty tile while under the limit. Given a URL list, it builds one tile per
 * URL, tagged by index. The tiles call back into this class for delete, photo source and image
 * display. The hosting screen must forward onActivityResult for photos to arrive.
 */
package com.ixsato.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixsato.android.R;
import com.ixsato.android.face.ImageDelFace;
import com.ixsato.android.face.PhotoFace;
import com.ixsato.android.face.ShowImagesFace;
import com.ixsato.android.ui.customview.GroupLayout;
import com.ixsato.android.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张照片的viewGroup 持有GroupLayout MyImageView
 */
public class PhotoViewGroup extends LinearLayout implements ImageDelFace, PhotoFace, ShowImagesFace {

	private Context context;
	private LinearLayout ll_content;
	private MyImageView imageView;
	private List<Bitmap> bitmaps;// 存放选择的图片
	private MyImageView currImageView;
	private PhotoUtil photoUtil;
	private static final int TAKEPHOTO = 11;
	private static final int CALLPHOTO = 22;
	private GroupLayout groupLayout;
	private List<String> imgUrls;
	private int max;// 最大个数 0表示无限制
	private int imageCount;// 照片数量

	public PhotoViewGroup(Context context, PhotoUtil photoUtil, int max) {
		super(context);
		this.context = context;
		this.photoUtil = photoUtil;
		this.max = max;
		initView();
	}

	public PhotoViewGroup(Context context, List<String> imgUrls) {
		super(context);
		this.context = context;
		this.imgUrls = imgUrls;
		initView();
	}

	private void initView() {
		bitmaps = new ArrayList<Bitmap>();
		LayoutInflater.from(context).inflate(R.layout.tc_photo, this);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		groupLayout = new GroupLayout(context);
		ll_content.addView(groupLayout);
		if (imgUrls == null)
			addView();
		else
			addView(imgUrls);
	}

	private void addView() {
		imageView = new MyImageView(context, this, this, this);
		// The current time in milliseconds serves as the Long tag that delImg later matches
		// against.
		imageView.setTag(System.currentTimeMillis());
		groupLayout.addView(imageView);
		// The newest tile becomes the current one, and onActivityResult fills this one with the
		// next photo.
		currImageView = imageView;
		imageCount++;

	}

	private void addView(List<String> imgUrls) {
		for (int i = 0; i < imgUrls.size(); i++) {
			imageView = new MyImageView(context, this, this, this);
			// An Integer index tag, which MyImageView passes to showImages on click.
			imageView.setTag(i);
			imageView.loadImg(imgUrls.get(i));
			groupLayout.addView(imageView);
			currImageView = imageView;
			imageCount++;
		}
	}

	public List<Bitmap> getBitmaps() {
		return bitmaps;
	}

	@Override
	public void delImg(long tag) {
		for (int i = 0; i < groupLayout.getChildCount(); i++) {
			MyImageView imageView = (MyImageView) groupLayout.getChildAt(i);
			long ctag = (Long) imageView.getTag();
			if (ctag == tag) {
				groupLayout.removeView(imageView);
				imageCount--;
				// Removes the bitmap at the tile's child position, so bitmaps and filled tiles
				// must stay in the same order; removing child 1 removes bitmaps[1].
				bitmaps.remove(i);
				// Equal counts mean no empty tile is left, so one is appended. For example, with
				// max 3 and three filled tiles, deleting one leaves 2 bitmaps and 2 tiles, so an
				// empty tile returns.
				if (bitmaps.size() == groupLayout.getChildCount()) {
					addView();
				}
			}
		}
	}

	@Override
	public void cellPhoto() {
		photoUtil.callPhoto(CALLPHOTO);
	}

	@Override
	public void takePhoto() {
		photoUtil.takePhoto(TAKEPHOTO);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		// Request codes 11 and 22 tell a camera result from a gallery result; any other code
		// leaves bitmap null and changes nothing.
		if (requestCode == TAKEPHOTO) {
			bitmap = photoUtil.getTakePhoto();
		} else if (requestCode == CALLPHOTO) {
			bitmap = photoUtil.getCallPhoto(data);
		}
		if (bitmap != null) {
			currImageView.setImageBitmap(bitmap);
			bitmaps.add(bitmap);
			// With max 0, a new empty tile is always added. Otherwise a tile is added only while
			// imageCount, which also counts the empty tile, is below max: with max 3, the third
			// photo adds no tile.
			if (max == 0 || (max != 0 && imageCount < max))
				addView();
		}
	}

	@Override
	public void showImages(int position) {
		
	}
	

}
