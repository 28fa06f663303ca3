/*
 * One thumbnail tile with a delete icon, created by PhotoViewGroup. Content comes either from a
 * local Bitmap through setImageBitmap or from a URL loaded by Picasso through loadImg. onClick
 * picks its behaviour by which of the two is set. The owner must set the view tag before any
 * click: delete reads it as a Long, and showing images reads it as an Integer.
 */
package com.ixsato.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsato.android.R;
import com.ixsato.android.dialog.PhotoDialog;
import com.ixsato.android.dialog.ShowImageDialog;
import com.ixsato.android.face.ImageDelFace;
import com.ixsato.android.face.PhotoFace;
import com.ixsato.android.face.ShowImagesFace;
import com.squareup.picasso.Picasso;

public class MyImageView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private ImageDelFace face;
	private ImageView iv_content;
	private LinearLayout ll_content;
	private ImageView iv_del;

	private Bitmap bitmap;
	private String imgUrl;
	private PhotoFace photoFace;
	private ShowImagesFace showImagesFace;

	public MyImageView(Context context, ImageDelFace face, PhotoFace photoFace, ShowImagesFace showImagesFace) {
		super(context);
		this.context = context;
		this.face = face;
		this.photoFace = photoFace;
		this.showImagesFace = showImagesFace;
		initView();
	}

	private void initView() {
		// Inflating with this view as root attaches the layout's children to the tile, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.tc_image_view, this);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_content = (ImageView) findViewById(R.id.iv_content);
		iv_del = (ImageView) findViewById(R.id.iv_del);

		iv_del.setOnClickListener(this);
		ll_content.setOnClickListener(this);
	}

	public void setImageBitmap(Bitmap bm) {
		iv_content.setImageBitmap(bm);
		ll_content.setOnClickListener(this);
		// Shows the delete icon once a bitmap is set; a tile filled only through loadImg never
		// makes it visible here.
		iv_del.setVisibility(View.VISIBLE);
		bitmap = bm;
	}

	public void loadImg(String imgUrl) {
		Picasso.with(context).load(imgUrl).into(iv_content);
		this.imgUrl = imgUrl;
		ll_content.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Order matters here. A bitmap wins over a URL. A URL tile calls showImages with its index
		// tag. A tile with neither, an empty slot, opens PhotoDialog with the photoFace callback
		// so a picture can be supplied.
		if (R.id.ll_content == id) {
			if (bitmap != null) {
				ShowImageDialog dialog = new ShowImageDialog(context, bitmap);
				dialog.show();
			} else if(imgUrl!=null&&showImagesFace!=null) {
				showImagesFace.showImages((Integer) getTag());
			}else{
				PhotoDialog dialog = new PhotoDialog(context, photoFace);
				dialog.show();
			}
		} else if (R.id.iv_del == id) {
			// Requires a Long tag; PhotoViewGroup gives local-photo tiles the current time in
			// milliseconds for this.
			face.delImg((Long) getTag());
		}
	}
}
