/*
 * Static helpers for views, sharing and uploads: pressed-state highlighting for ImageViews,
 * opening the store page, an email share with an image attached, wrapping HTML fragments in styled
 * pages for WebViews, a multipart image upload that returns a link, and re-decoding bitmaps as
 * ARGB_8888. Both loadDataWv overloads pass the fragment through xoaDoanCrawlLoi to cut out two
 * kinds of table and restyle type spans. They then wrap it in CSS and load it with the asset
 * folder as base URL, so relative resources such as dot.jpg resolve there. The methods share no
 * state, but shareEmail reads the storage path that MyGlobal sets.
 */
package com.brasatia.tudien_persian_english.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.enum_definition.GlobalResources;
import com.brasatia.tudien_persian_english.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UtilsApp {

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = -1;

	/**
	 * Varargs wrapper so callers can list views directly; the grey's RGB of 185 sets the multiply
	 * factor used below.
	 */
	public static void hilightIv(ImageView... listImg) {
		HighlightImageView(listImg, Color.argb(100, 185, 185, 185));
	}

	@SuppressLint("ClickableViewAccessibility")
	public static void HighlightImageView(ImageView[] listImg, int highlight) {
		// Only the RGB part of a LightingColorFilter multiply is used, so hilightIv's colour scales
		// each channel by 185/255 (about 0.73) and darkens the pressed image.
		for (ImageView imgView : listImg) {
			// Only bitmap-backed drawables are handled and others are skipped silently; a second
			// call on the same view also skips it, because its drawable is now a
			// StateListDrawable.
			if (imgView.getDrawable() instanceof BitmapDrawable) {
				BitmapDrawable drawableOriginal = ((BitmapDrawable) imgView
						.getDrawable());
				Bitmap bit = drawableOriginal.getBitmap();

				// The result is drawn into a new bitmap of the same size, so the source bitmap
				// stays unchanged and still serves as the normal state.
				Bitmap resultBit = Bitmap.createBitmap(bit.getWidth(),
						bit.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(resultBit);

				Paint paint = new Paint();
				// The add value 1 raises only the blue channel by one after the multiply.
				LightingColorFilter filter = new LightingColorFilter(highlight, 1);
				paint.setColorFilter(filter);
				c.drawBitmap(bit, 0, 0, paint);

				StateListDrawable sld = new StateListDrawable();
				// StateListDrawable uses the first matching entry and the empty state set matches
				// everything, so the pressed entry must be added before the default.
				sld.addState(new int[] { android.R.attr.state_pressed },
						new BitmapDrawable(resultBit));
				// This still reads the original drawable, because setImageDrawable runs after it.
				sld.addState(new int[] {}, imgView.getDrawable());

				imgView.setImageDrawable(sld);

				// An ImageView shows the pressed state from touches only when it is clickable.
				imgView.setClickable(true);
			}
		}
	}

	public static void rating(Activity act) {
		String appPackageName = act.getApplicationContext().getPackageName();
		try {
			// The market scheme opens the store app; if no activity handles it, startActivity
			// throws ActivityNotFoundException and the catch falls back to the web page.
			Uri uri = Uri.parse("market://details?id=" + appPackageName);
			act.startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
		} catch (Exception e) {
			act.startActivity(new Intent
					(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	public static void shareEmail(Activity act) {
		String appPackageName = act.getApplicationContext().getPackageName();

		// The attachment is read from imgshare.png in the directory set by
		// MyGlobal.getLocalStorageDirectoryPath; nothing here creates that file.
		Uri imgUri = Uri.parse("file://" + GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "imgshare.png");

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		sharingIntent.setType("image/png");

		sharingIntent.putExtra(Intent.EXTRA_EMAIL,
				GlobalResources.SHARE_CONTENT_CONTENT);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				GlobalResources.SHARE_CONTENT_SUBJECT);
		sharingIntent
				.putExtra(Intent.EXTRA_TEXT,
						"Download app here: https://play.google.com/store/apps/details?id="
								+ appPackageName);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
		// A chooser titled with the sharing_options string lets the user pick the target app.
		act.startActivity(Intent.createChooser(sharingIntent, act.getString(R.string.sharing_options)));

	}

	/**
	 * Wraps the fragment without escaping; a null fragment becomes the text null through string
	 * concatenation.
	 */
	public static String getHtmlData(String bodyHTML) {
		String head = "<html><head></head><body>";
		String end = "</body></html>";
		return head + bodyHTML + end;
	}

	/**
	 * Removes the first table of each of two exact opening-tag forms, up to its first closing
	 * table tag; the quotes and spacing must match exactly. Example: A<table
	 * class='prettytable'>x</table>B becomes AB.
	 */
	private static String xoaDoanCrawlLoi(String html) {

		if (html.contains("<table style='background:#E9F7FC;color:red'>")) {
			String str[] = html.split("<table style='background:#E9F7FC;color:red'>", 2);
			// This assumes a closing table tag after the red table; without one str2[1] throws
			// ArrayIndexOutOfBoundsException. The limit keeps what follows, empty or more tables.
			String str2[] = str[1].split("</table>", 2);
			html = str[0] + str2[1];
		}

		if (html.contains("<table class='prettytable'>")) {
			String str[] = html.split("<table class='prettytable'>", 2);
			String str2[] = str[1].split("</table>", 2);
			// With no closing tag, str2 has one element, so everything from the opening tag on is
			// dropped: A<table class='prettytable'>x becomes A.
			html = str2.length > 1 ? str[0] + str2[1] : str[0];
		}


		return html;
	}

	public static void loadDataWv(WebView wvt, String css, String html) {
		// replaceAll takes a regex, but this pattern has no metacharacters, so every literal type
		// span gets inline red styling and a line break at its start.
		html = html != null ? xoaDoanCrawlLoi(html).replaceAll("<span class='type'>", "<span style=\"font-style: italic;color:red;font-weight: bold;font-size: 20px;text-decoration: underline;\"><br>") : html;
		// The caller's css comes after the built-in rules, so its rules win at equal specificity;
		// the trailing rules hide socials, breadcrumbs and moreInfo blocks, and an h3 heading is
		// inserted right after the fixed h2 heading string.
		html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<html><head>" + "<meta charset=\"UTF-8\">"
				+ "<style type=\"text/css\">"
				+ "body {font-size: medium;text-align: justify;} " +
				"h4, h5 " +
				"{  background: url('dot.jpg') no-repeat scroll left 10px rgba(0, 0, 0, 0); font-weight: 400;font-size: 18px;margin: 5px 0;padding: 0 0 0 7px;} " +
				"h2 {color: blue;margin: 7px 0;font-size: 19px;} " +
				"h1 {font-size: 19px;} h3 {color: red;margin: 5px 0;} " +
				"p {margin: 5px 10px 0 27px;font-size: 17px;} " +
				"em {font-size: 17px;} strong {color: brown;} " +
				"ul, ul li ul {font-size: 1.1em; } " +
				"a {color: #2196f3;text-decoration: none;} ul.sents { list-style-type: none; } "
				+ css
				+ ".socials {display:none}\n"
				+ ".breadcrumbs {display:none}\n"
				+ ".moreInfo {display:none} .moreInfo button {display:none} </style></head><body>"
				+ html.replace("<h2> Các từ liên quan</h2>", "<h2> Các từ liên quan</h2><h3> Từ đồng nghĩa</h3>")
				+ "</body></html>";
		// The asset base URL lets url('dot.jpg') load from the app's assets.
		wvt.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "charset=UTF-8", null);

	}

	/**
	 * Same cleanup and styles without caller CSS, the meta charset tag or the hiding rules; a null
	 * html gives an empty body.
	 */
	public static void loadDataWv(WebView wvt, String html) {
		html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<html><head>"
				+ "<style type=\"text/css\">"
				+ "body {font-size: medium;text-align: justify;} " +
				"h4, h5 " +
				"{  background: url('dot.jpg') no-repeat scroll left 10px rgba(0, 0, 0, 0); font-weight: 400;font-size: 18px;margin: 5px 0;padding: 0 0 0 7px;} " +
				"h2 {color: blue;margin: 7px 0;font-size: 19px;} " +
				"h1 {font-size: 19px;} h3 {color: red;margin: 5px 0;} " +
				"p {margin: 5px 10px 0 27px;font-size: 17px;} " +
				"em {font-size: 17px;} strong {color: brown;} " +
				"ul, ul li ul {font-size: 1.1em; } " +
				"a {color: #2196f3;text-decoration: none;} ul.sents { list-style-type: none; } "
				+ "</style></head><body>"
				+ (html != null ? xoaDoanCrawlLoi(html).replaceAll("<span class='type'>", "<span style=\"font-style: italic;color:red;font-weight: bold;font-size: 20px;text-decoration: underline;\"><br>") : "").replace("<h2> Các từ liên quan</h2>", "<h2> Các từ liên quan</h2><h3> Từ đồng nghĩa</h3>")
				+ "</body></html>";
		wvt.loadDataWithBaseURL("file:///android_asset/",html, "text/html", "charset=UTF-8", null);
	}

	/**
	 * Builds the shared style rules plus a custom font from the asset fonts folder and returns the
	 * page string without loading it.
	 */
	public static String toHtmlData(String bodyHTML) {
		String head = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/utm-avo.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;} " +
				"h4, h5 " +
				"{  background: url('dot.jpg') no-repeat scroll left 10px rgba(0, 0, 0, 0); font-weight: 400;font-size: 18px;margin: 5px 0;padding: 0 0 0 7px;} " +
				"h2 {color: blue;margin: 7px 0;font-size: 19px;} " +
				"h1 {font-size: 19px;} h3 {color: red;margin: 5px 0;} " +
				"p {margin: 5px 10px 0 27px;font-size: 17px;} " +
				"em {font-size: 17px;} strong {color: brown;} " +
				"ul, ul li ul {font-size: 1.1em; } " +
				"a {color: #2196f3;text-decoration: none;}</style></head><body>";
		String end = "</body></html>";
		return head + bodyHTML + end;
	}

	/**
	 * Loads the caller's markup as it is, only prefixing an XML declaration; with a null base URL,
	 * relative asset references such as dot.jpg do not resolve.
	 */
	public static void loadDataWv2(WebView wvt, String html) {
		wvt.loadDataWithBaseURL(null,
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + html,
				"text/html", "charset=UTF-8", null);
	}

	/**
	 * The html element set to display table and the body to a middle-aligned table cell, both full
	 * height, centre the single paragraph vertically while keeping it left-aligned.
	 */
	public static void loadDataWvGame(WebView wvt, String content) {
		String css = "<html><head><style type='text/css'>" +
				"html,body {" +
				"margin: 0;padding: 0;" +
				"width: 100%;height: 100%;}" +
				"html {display: table;}" +
				"body {" +
				"display: table-cell;" +
				"vertical-align: middle;" +
				"text-align: left;" +
				"}" +
				"</style></head><body><p>";

		String html = css + content + "</p></body></html>";

		wvt.loadDataWithBaseURL(
				null,
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + html, "text/html", "charset=UTF-8", null);
	}

	/**
	 * Posts the file as a multipart form and returns data.link from the JSON reply; any failure,
	 * such as a missing file, a network error, a non-JSON reply or a reply without data, is
	 * printed and null is returned. It makes a blocking network call, so on Android it must run
	 * off the main thread.
	 */
	public static String uploadImgur(String path, String key) {
		String link = null;

		try {

			File sourceFile = new File(path);

			String imgurClientId = "YOUR_IMGUR_CLIENT_ID";
			// A non-null key replaces the default client ID and is sent both in the Authorization
			// header and as a form part.
			if (key != null)
				imgurClientId = key;
			String imgurBasicAuth = "Client-ID " + imgurClientId;
			HttpClient httpClient = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(
					"https://api.imgur.com/3/upload.json");
			httpPost.setHeader("Authorization", imgurBasicAuth);
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// Add file data
			FileBody fb = new FileBody(sourceFile);
			entity.addPart("image", fb);
			entity.addPart("key", new StringBody(imgurClientId));
			entity.addPart("description", new StringBody("test upimgae"));

			httpPost.setEntity(entity);
			HttpResponse response = httpClient
					.execute(httpPost, localContext);
			// The whole body is read into a string before the connection manager is shut down.
			String finalResult = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			JSONObject jsonObject = new JSONObject(finalResult);
			// getJSONObject and getString throw when a field is missing, and the catch turns that
			// into a null return.
			JSONObject jd = jsonObject.getJSONObject("data");
			link = jd.getString("link");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return link;
	}

	/**
	 * Round-trips the bitmap through in-memory PNG bytes and decodes them as ARGB_8888 into a new
	 * bitmap. Each OutOfMemoryError doubles the sample size (1, 2, 4), so a 1000 by 800 image
	 * comes back 500 by 400 after one failure; null in gives null out.
	 */
	public static Bitmap LoadBitmapArgb8888(Bitmap bit) {
		Bitmap result = null;
		if (bit == null)
			return null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, os);
		byte[] array = os.toByteArray();
		ByteArrayInputStream is = new ByteArrayInputStream(array);

		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bfo.inSampleSize = 1;

		// retry with a doubled sample size while decoding runs out of memory
		boolean hasAllocatedBitmap = false;
		do {
			try {
				// Each attempt reads the stream from its start.
				is.reset();
				result = BitmapFactory.decodeStream(is, null, bfo);
				hasAllocatedBitmap = true;
			} catch (IllegalArgumentException iae) {
				Log.e("nth", "LoadBitmapFromInputStream - Illegal argument exception.");
				hasAllocatedBitmap = true;
			} catch (OutOfMemoryError oome) {
				hasAllocatedBitmap = false;
				bfo.inSampleSize *= 2;
				Log.i("nth", "LoadBitmapFromInputStream - Out of memory! resampling to " + bfo.inSampleSize);
			}
		} while (!hasAllocatedBitmap);
		return result;
	}

	/**
	 * true maps to English and false to Farsi.
	 */
	public static String getLanguageTracker(boolean isForeignVi) {
		return isForeignVi ? "English" : "Farsi";
	}
}
