/*
 * Stand-in for ShareSDK's OnekeyShare panel: show() reports the share as done with a toast;
 * nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();

	/**
	 * Empty in this stub; in ShareSDK it makes authorization skip the platform app's single
	 * sign-on.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void show(Context context) {
		Toast.makeText(context, "分享成功: " + params.get("title"),
				Toast.LENGTH_SHORT).show();
	}
}
