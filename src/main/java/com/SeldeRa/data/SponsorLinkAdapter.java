/*
 * Backs a list of sponsor resources, showing each entry's name with a PDF or PPT icon and, for
 * those two types only, view, download and share buttons. The view and download buttons call
 * openFile with a code (1 to view, 2 to download), and the share button builds an email with the
 * resource URL. openFile chooses by the URL's extension. PPT and PDF files are fetched on a
 * background thread through Utility.downloadFile, and the integer result is posted back through
 * the shared handler. The posted code closes the progress dialog and then opens the saved file,
 * shows a toast or shows a connection alert. Other types, and PDFs on SDK 8 and below, open
 * MapWebActivity directly.
 */
package com.SeldeRa.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SeldeRa.MapWebActivity;
import com.SeldeRa.R;
import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;
import java.util.List;

public class SponsorLinkAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Resource entries behind the rows; every adapter method and openFile index into this list by
	 * position.
	 */
	List<mapList> alist;

	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	Filter filter;
	/**
	 * Appended to local file names and passed on as the session id, so the local path of a
	 * resource includes the sponsor id.
	 */
	String mSponsorID = "";
	/**
	 * Result of the latest Utility.downloadFile call; it is written on the worker thread and read
	 * inside the posted runnable.
	 */
	int resultCode;
	/**
	 * Created along with the adapter, so runnables posted to it run on the looper of the thread
	 * that built the adapter.
	 */
	Handler handler = new Handler();

	/**
	 * The string array d is not used. The image loader is built from the application context, not
	 * the activity.
	 */
	public SponsorLinkAdapter(Activity a, String[] d, List<mapList> resources, String sponsorID) {
		activity = a;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = new ImageLoader(activity.getApplicationContext());
		alist = resources;
		mSponsorID = sponsorID;

	}

	public int getCount() {
		return alist.size();
	}

	public Object getItem(int position) {
		return alist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row view cache stored as the view's tag. Only text and resource_image are filled when a row
	 * is inflated; the three buttons are looked up again on every bind.
	 */
	public static class ViewHolder {
		public TextView text;
		public TextView title;
		public ImageView image;
		public Button resourceViewbutton;
		public Button resourceDownloadbutton;
		public Button shareDownloadbutton;
		public ImageView resource_image;
	}

	/**
	 * Binds one row. It reuses the cached holder when a recycled view is given, sets the name,
	 * then derives the file type from the URL to choose the icon and button visibility. The click
	 * listeners capture the final position, so each button acts on the entry bound most recently.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.resource_link, null);
			holder = new ViewHolder();
			holder.text = (TextView) vi.findViewById(R.id.map_name);
			holder.resource_image = (ImageView) vi.findViewById(R.id.resource_image);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.text.setText(alist.get(position).getMapName());
		holder.resourceViewbutton = (Button) vi.findViewById(R.id.resourceViewbutton);
		holder.shareDownloadbutton = (Button) vi.findViewById(R.id.shareDownloadbutton);
		holder.resourceDownloadbutton = (Button) vi.findViewById(R.id.resourceDownloadbutton);

		String type = "";

		try {

			String map_url = alist.get(position).getMapUrl().trim();
			String file_ext = map_url.substring(map_url.lastIndexOf("."), map_url.length());
			Log.e("Url file_ext:-", "" + file_ext);

			type = file_ext.substring(1, file_ext.length());

		} catch (Exception e) {

		}

		if (type.equalsIgnoreCase("pdf")) {

			holder.resource_image.setBackgroundResource(R.drawable.pdf_icon);
		} else if (type.equalsIgnoreCase("ppt")) {
			holder.resource_image.setBackgroundResource(R.drawable.ppt_small_icon);
		} else {
			// Resource id 0 clears any icon left over from a recycled row.
			holder.resource_image.setBackgroundResource(0);
		}

		// Visibility is set in both branches because a recycled row may still carry the state of
		// another entry.
		if (type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pdf")) {
			holder.resourceViewbutton.setVisibility(View.VISIBLE);
			holder.resourceDownloadbutton.setVisibility(View.VISIBLE);
			holder.shareDownloadbutton.setVisibility(View.VISIBLE);
		} else {
			holder.resourceViewbutton.setVisibility(View.GONE);
			holder.resourceDownloadbutton.setVisibility(View.GONE);
			holder.shareDownloadbutton.setVisibility(View.GONE);
		}

		// Code 1 makes openFile open the file once the download succeeds.
		holder.resourceViewbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openFile(position, 1);
			}
		});

		// Code 2 only downloads the file and confirms success with a toast.
		holder.resourceDownloadbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openFile(position, 2);
			}
		});

		holder.shareDownloadbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String map_url = alist.get(position).getMapUrl();

				// The file label is the last path segment without its extension, plus the
				// sponsor id. For example, '.../agenda.pdf' with id '42' gives 'agenda-42'.
				String fileBaseName = map_url.substring(map_url.lastIndexOf("/") + 1, map_url.lastIndexOf("."));

				String mFileName = fileBaseName + "-" + mSponsorID;

				// Html.fromHtml turns this into plain text without tags, and the URL is appended
				// directly after it.
				String htmlText = "<h3>Hi</h3><br><p>Download " + mFileName + " from below link.</p>";

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out  " + mFileName);

				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(htmlText).toString() + map_url);
				// This second setType replaces text/plain, so the chooser lists apps that handle
				// message/rfc822.
				emailIntent.setType("message/rfc822");
				activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

			}
		});

		return vi;
	}

	/**
	 * Acts on the entry at mPosition according to its URL extension, which is matched
	 * case-insensitively. An mCode of 1 opens the downloaded file; any other code only confirms
	 * the download.
	 */
	public void openFile(final int mPosition, final int mCode) {

		final String map_name = alist.get(mPosition).getMapName().trim();
		final String map_url = alist.get(mPosition).getMapUrl().trim();

		String file_ext = map_url.substring(map_url.lastIndexOf("."), map_url.length());
		Log.e("Url file_ext:-", "" + file_ext);

		final String type = file_ext.substring(1, file_ext.length());
		Log.e("Url type:-", "" + type);

		if (type.equalsIgnoreCase("ppt")) {

			// The dialog cannot be cancelled, so it stays on screen until the posted runnable
			// dismisses it.
			final ProgressDialog mProgress = new ProgressDialog(activity);
			mProgress.setMessage("Loading...");
			mProgress.setCancelable(false);
			mProgress.show();

			Thread thread = new Thread() {
				@Override
				public void run() {
					// The download runs off the main thread. The result is handed back through
					// handler so that the dialog, toasts and activity start run on the handler's
					// thread.
					resultCode = Utility.downloadFile(activity, map_name.trim(), map_url.trim(), type, mSponsorID);

					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								// Dismiss is wrapped so that an exception from it does not stop
								// the result handling below.
								mProgress.dismiss();
							} catch (Exception e) {

							}

							// Result handling: 0 shows the sdcard message, 1 and 2 are both
							// treated as success, 3 shows a load failure and 4 shows a connection
							// alert. Any other value only closes the dialog.
							if (resultCode == 0) {
								Toast.makeText(activity, "Please insert a sdcard first.", Toast.LENGTH_SHORT).show();
							} else if (resultCode == 1 || resultCode == 2) {

								if (mCode == 1) {
									try {

										String fileBaseName = map_url.substring(map_url.lastIndexOf("/") + 1, map_url.lastIndexOf("."));

										String mFileName = fileBaseName + "-" + mSponsorID;

										Intent mapIntent = new Intent(activity, com.poi.poiandroid.MainActivity.class);
										// The local path is rebuilt from the URL and the sponsor
										// id, for example '/sdcard/' + BASE_FOLDER +
										// '/agenda-42.ppt'.
										mapIntent.putExtra("path", "/sdcard/" + ConstantData.BASE_FOLDER + "/" + mFileName + "." + type);
										mapIntent.putExtra("fileName", mFileName);
										mapIntent.putExtra("fileURL", map_url);
										mapIntent.putExtra("eventID", ConstantData.EVENT_Id);
										mapIntent.putExtra("sessionID", mSponsorID);
										mapIntent.putExtra("appartFromSessions", "true");

										activity.startActivity(mapIntent);

									} catch (Exception ex) {
										Toast.makeText(activity, "Unable to load file", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(activity, "File Downloaded Successfully", Toast.LENGTH_SHORT).show();
								}

							} else if (resultCode == 3) {
								Toast.makeText(activity, "Unable to load file", Toast.LENGTH_SHORT).show();
							} else if (resultCode == 4) {
								AlertDialog.Builder b = new AlertDialog.Builder(activity);

								b.setTitle("Connection Unavailable");
								b.setMessage("Some features of app may not work.");
								b.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
									}
								});

								b.show();
							}
						}
					});
				}
			};
			thread.start();
		} else if (type.equalsIgnoreCase("pdf")) {
			final ProgressDialog mProgress = new ProgressDialog(activity);
			mProgress.setMessage("Loading...");
			mProgress.setCancelable(false);
			mProgress.show();
			// On SDK 8 and below the PDF is not downloaded. The dialog is closed at once and the
			// URL opens in MapWebActivity.
			if (Build.VERSION.SDK_INT <= 8) {

				String mapparam_id = "";

				try {
					// Takes the text after the last '=': '...?id=17' gives '17'. Without an '=',
					// lastIndexOf returns -1, so the whole URL is kept.
					mapparam_id = map_url.substring(map_url.lastIndexOf("=") + 1, map_url.length());
				} catch (Exception ex) {

				}

				final Intent mapIntent = new Intent(activity, MapWebActivity.class);
				mapIntent.putExtra("name", map_name);
				mapIntent.putExtra("mapUrl", map_url);
				mapIntent.putExtra("MapParamId", mapparam_id);
				mapIntent.putExtra("mapintractive", "y");
				MapWebActivity.Ismap = true;
				mProgress.dismiss();
				activity.startActivity(mapIntent);
			} else {
				Thread thread = new Thread() {
					@Override
					public void run() {
						resultCode = Utility.downloadFile(activity, map_name.trim(), map_url.trim(), type, mSponsorID);
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									mProgress.dismiss();
								} catch (Exception e) {

								}

								if (resultCode == 0) {
									Toast.makeText(activity, "Please insert a sdcard first.", Toast.LENGTH_SHORT).show();
								} else if (resultCode == 1 || resultCode == 2) {
									if (mCode == 1) {
										try {

											String fileBaseName = map_url.substring(map_url.lastIndexOf("/") + 1, map_url.lastIndexOf("."));

											String mFileName = fileBaseName + "-" + mSponsorID;
											File file = new File("/sdcard/" + ConstantData.BASE_FOLDER + "/" + mFileName + "." + type);
											// The absolute path is parsed as a Uri with no scheme
											// and set as the intent data, and the same path is
											// also sent in the path extra.
											Uri path = Uri.parse(file.getAbsolutePath());
											Intent intent = new Intent(activity, MuPDFActivity.class);
											intent.setAction(Intent.ACTION_VIEW);
											intent.setData(path);

											intent.putExtra("path", "/sdcard/" + ConstantData.BASE_FOLDER + "/" + mFileName + "." + type);
											intent.putExtra("fileName", mFileName);
											intent.putExtra("fileURL", map_url.trim());
											intent.putExtra("eventID", ConstantData.EVENT_Id);
											intent.putExtra("sessionID", mSponsorID);
											intent.putExtra("appartFromSessions", "true");

											activity.startActivity(intent);

										} catch (Exception ex) {
											Toast.makeText(activity, "Unable to load file", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(activity, "File Downloaded Successfully", Toast.LENGTH_SHORT).show();
									}

								} else if (resultCode == 3) {
									Toast.makeText(activity, "Unable to load file.", Toast.LENGTH_SHORT).show();
								} else if (resultCode == 4) {
									AlertDialog.Builder b = new AlertDialog.Builder(activity);

									b.setTitle("Connection Unavailable");
									b.setMessage("Some features of app may not work.");
									b.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0, int arg1) {
										}
									});

									b.show();
								}
							}
						});
					}
				};
				thread.start();
			}

		} else {
			// Any other extension, including an empty one, opens the URL in MapWebActivity without
			// downloading it.
			String mapparam_id = "";

			try {
				mapparam_id = map_url.substring(map_url.lastIndexOf("=") + 1, map_url.length());
			} catch (Exception e) {

			}

			final Intent mapIntent = new Intent(activity, MapWebActivity.class);
			mapIntent.putExtra("name", map_name);
			mapIntent.putExtra("mapUrl", map_url);
			mapIntent.putExtra("MapParamId", mapparam_id);
			mapIntent.putExtra("mapintractive", "y");
			MapWebActivity.Ismap = true;
			activity.startActivity(mapIntent);

		}

	}

}
