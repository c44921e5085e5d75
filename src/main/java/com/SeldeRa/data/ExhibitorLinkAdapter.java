/*
 * Backs a list of resource links for one exhibitor. Each row shows the entry's name and, only for
 * URLs ending in pdf or ppt, an icon and view, download and share buttons. View and download both
 * call openFile, which downloads ppt and pdf files on a worker thread through
 * Utility.downloadFile, then posts back to handler to open the local copy in a viewer activity or
 * show a toast. Other URLs, and pdf on API level 8 or lower, go straight to MapWebActivity. Share
 * sends the URL by email, and every derived file name ends with the exhibitor ID.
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
import com.poi.poiandroid.MainActivity;

import java.io.File;
import java.util.List;

public class ExhibitorLinkAdapter extends BaseAdapter {

    /**
     * Rows come from this list, and every method indexes it directly by position.
     */
    List<mapList> alist;
    /**
     * Result of the last Utility.downloadFile call. It is written on the worker thread just before
     * the post, so the posted runnable reads that download's value.
     */
    int resultCode;
    private Activity activity;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    String mExhibitorID = "";
    Filter filter;
    /**
     * Created with the constructing thread's looper, and download results are posted here. Toasts,
     * dialogs and startActivity therefore run on that thread, which must be the UI thread.
     */
    Handler handler = new Handler();

    /**
     * The list is kept by reference, so later changes to the resources list show up on the next
     * getCount.
     */
    public ExhibitorLinkAdapter(Activity a, String[] d,
            List<mapList> resources, String mExhibitorID) {
        activity = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());

        alist = resources;

        this.mExhibitorID = mExhibitorID;
    }

    public int getCount() {

        return alist.size();

    }

    public Object getItem(int position) {

        return alist.get(position);

    }

    public long getItemId(int position) {
        // Positions double as IDs, so an ID follows the row's position rather than the entry.
        return position;
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Each call inflates a fresh row and ignores convertView, so the holder, the button
        // visibility and the three click listeners are rebuilt for this position every time.
        vi = inflater.inflate(R.layout.resource_link, null);

        ViewHolder holder = new ViewHolder();
        holder.text = (TextView) vi.findViewById(R.id.map_name);
        holder.resource_image = (ImageView) vi.findViewById(R.id.resource_image);
        vi.setTag(holder);
        holder.text.setText(alist.get(position).getMapName());
        
        holder.resourceViewbutton = (Button) vi.findViewById(R.id.resourceViewbutton);
        holder.shareDownloadbutton = (Button) vi.findViewById(R.id.shareDownloadbutton);
        holder.resourceDownloadbutton = (Button) vi.findViewById(R.id.resourceDownloadbutton);
        
        String type = "";

        try {
        	String map_url = alist.get(position).getMapUrl().trim();
            String file_ext = map_url.substring(map_url.lastIndexOf("."),
            		map_url.length());
        	
            Log.e("Url file_ext:-", file_ext);

            type = file_ext.substring(1, file_ext.length());
            
        } catch (Exception e) {
        	
        }

        // The check ignores case, so guide.PDF also gets the pdf icon. A .pptx file gives type
        // pptx, so it gets no icon and its buttons stay hidden.
        if (type.equalsIgnoreCase("pdf")) {
        	holder.resource_image.setBackgroundResource(R.drawable.pdf_icon);
        } else if (type.equalsIgnoreCase("ppt")) {
        	holder.resource_image.setBackgroundResource(R.drawable.ppt_small_icon);
        }
        
        // Only pdf and ppt rows get actions, so from this adapter openFile is reached only for
        // those two types.
        if (type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pdf")) {
        	holder.resourceViewbutton.setVisibility(View.VISIBLE);
        	holder.resourceDownloadbutton.setVisibility(View.VISIBLE);
        	holder.shareDownloadbutton.setVisibility(View.VISIBLE);
        } else {
        	holder.resourceViewbutton.setVisibility(View.GONE);
        	holder.resourceDownloadbutton.setVisibility(View.GONE);
        	holder.shareDownloadbutton.setVisibility(View.GONE);
        }
        
        // Listeners capture the final position and look the entry up in alist when clicked.
        holder.resourceViewbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	openFile(position, 1);
            }
        });
        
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
            	
            	String mFileName = map_url.substring((map_url.lastIndexOf("/") + 1), (map_url.lastIndexOf("."))) + "-" + mExhibitorID;
            	String data = "<h3>Hi</h3><br><p>Download " +  mFileName  + " from below link.</p>";
            	
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out  " + mFileName );
                // Html.fromHtml returns a Spanned, and string concatenation keeps only its plain
                // text, so the body is the greeting text followed directly by the URL.
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(data)+map_url);
                // This second setType replaces text/plain, so the chooser offers apps that accept
                // message/rfc822.
                emailIntent.setType("message/rfc822");
                activity.startActivity(Intent.createChooser(emailIntent,
                                "Send mail..."));
            }
        });
        
        return vi;
    }

    /**
     * getView fills this and stores it as the row's tag, setting only text, resource_image and the
     * three buttons.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView text;
        public TextView title;
        
        public ImageView resource_image;
        public Button resourceViewbutton, resourceDownloadbutton, shareDownloadbutton;
    }
    
    // mCode 1 opens the file after download, any other value only downloads it
    public void openFile(final int mPosition, final int mCode) {
    	final String map_name = alist.get(mPosition).getMapName().trim();
    	final String map_url = alist.get(mPosition).getMapUrl().trim();

    	String file_ext = map_url.substring(map_url.lastIndexOf("."),
                map_url.length());

    	Log.e("Url file_ext:-", file_ext);

        final String type = file_ext.substring(1, file_ext.length());

        Log.e("Url type:-", type);
    	
        if (type.equalsIgnoreCase("ppt")) {
        	// code to open ppt file
        	final ProgressDialog mProgress = new ProgressDialog(activity);

    		mProgress.setMessage("Loading...");
    		mProgress.setCancelable(false);
    		mProgress.show();
    		
    		Thread mThread = new Thread() {
    			public void run() {
    				// The download runs on this worker thread, and only its result code crosses
    				// back through handler.
    				resultCode = Utility.downloadFile(activity, map_name.trim(),
    						map_url.trim(), type, mExhibitorID);
    				handler.post(new Runnable() {
    					public void run() {
    						try {
    							// The dismiss is guarded so that a failure, for example when the
    							// activity has gone away meanwhile, doesn't stop the result
    							// handling below.
    							mProgress.dismiss();
    						} catch (Exception ex) {

    						}
    						// 0: no storage, 1/2: file available, 3: download failed, 4: no connection
    						if (resultCode == 0) {
    							Toast.makeText(activity,
    									"Please insert a sdcard first.",
    									Toast.LENGTH_SHORT).show();
    						} else if (resultCode == 1
    								|| resultCode == 2) {
    							if (mCode == 1) {
    								try {
    									// The path is rebuilt from the URL rather than returned by
    									// downloadFile. For example, .../deck.ppt with exhibitor
    									// 42 gives /sdcard/BASE_FOLDER/deck-42.ppt.
    									String fName = map_url.substring((map_url.lastIndexOf("/") + 1), (map_url.lastIndexOf("."))) + "-" + mExhibitorID;
    									Intent mapIntent = new Intent(activity, MainActivity.class);
    									
										mapIntent.putExtra("path", "/sdcard/" + ConstantData.BASE_FOLDER + "/" + fName + "." + type);
										mapIntent.putExtra("fileName", fName);

										mapIntent.putExtra("fileURL", map_url);
										mapIntent.putExtra("eventID", ConstantData.EVENT_Id);
										mapIntent.putExtra("sessionID", mExhibitorID);
										// Passed as the string "false", not as a boolean extra.
										mapIntent.putExtra("appartFromSessions", "false");

										activity.startActivity(mapIntent);
         
    			                    } catch(Exception e) {
										Toast.makeText(activity,"Unable to load file", Toast.LENGTH_SHORT).show();
    			                    }
    							} else {
    								Toast.makeText(activity,
        									"File Downloaded Successfully",
        									Toast.LENGTH_SHORT).show();
    							}
    						} else if (resultCode == 3) {
    							Toast.makeText(activity,
    									"Unable to load file",
    									Toast.LENGTH_SHORT).show();
    						} else if (resultCode == 4) {
    							AlertDialog.Builder b = new AlertDialog.Builder(
    									activity);
    							b.setTitle("Connection Unavailable");
    							b.setMessage("Some features of app may not work.");
    							// The OK listener does nothing, so the button only closes the
    							// dialog.
    							b.setPositiveButton(
    									activity.getString(R.string.ok),
    									new DialogInterface.OnClickListener() {
    										@Override
    										public void onClick(
    												DialogInterface arg0, int arg1) {
    										}
    									});
    							b.show();
    						}
    					}
    				});
    			};
    		};
    		mThread.start();
        } else if (type.equalsIgnoreCase("pdf")) {
        	// code to open pdf file
    		
        	final ProgressDialog mProgress = new ProgressDialog(activity);

    		mProgress.setMessage("Loading...");
    		mProgress.setCancelable(false);
    		mProgress.show();
    		    		
        	// On API level 8 or lower the pdf is not downloaded. It opens as a web page in
        	// MapWebActivity, and the progress dialog is dismissed just before that activity
        	// starts.
        	if (Build.VERSION.SDK_INT <= 8) {
        		//code for web view
        		String mapparam_id = "";
    			try {
    				// Takes the text after the last equals sign, so ...map.aspx?id=7 gives 7. With
    				// no equals sign, lastIndexOf returns -1, so the whole URL is taken.
    				mapparam_id = map_url.substring(map_url.lastIndexOf("=") + 1,
    						map_url.length());

    			} catch (Exception e) {
    			}

    			Intent mapIntent;

    			mapIntent = new Intent(activity, MapWebActivity.class);
    			mapIntent.putExtra("name", map_name);
    			mapIntent.putExtra("mapUrl", map_url);
    			mapIntent.putExtra("MapParamId", mapparam_id);
    			mapIntent.putExtra("mapintractive", "y");
    			// Set as a static field before startActivity, so MapWebActivity can read it once
    			// it starts.
    			MapWebActivity.Ismap = true;
    			mProgress.dismiss();

    			activity.startActivity(mapIntent);
        	} else {
        		Thread mThread = new Thread() {
        			public void run() {
        				resultCode = Utility.downloadFile(activity, map_name.trim(),
        						map_url.trim(), type, mExhibitorID);
        				handler.post(new Runnable() {
        					public void run() {
        						try {
        							mProgress.dismiss();
        						} catch (Exception ex) {

        						}
        						if (resultCode == 0) {
        							Toast.makeText(activity,
        									"Please insert a sdcard first.",
        									Toast.LENGTH_SHORT).show();
        						} else if (resultCode == 1
        								|| resultCode == 2) {
	        							if (mCode == 1) {
	        								try {
	        									String fName = map_url.substring((map_url.lastIndexOf("/") + 1), (map_url.lastIndexOf("."))) + "-" + mExhibitorID;
	        									
	        									File f = new File("/sdcard/" + ConstantData.BASE_FOLDER + "/" + fName + "." + type);
	        									// The data Uri is parsed from a bare absolute path,
	        									// so it has no scheme. The same path also goes in
	        									// the path extra.
	        									Uri uri = Uri.parse(f.getAbsolutePath());
	        									Intent intent = new Intent(activity,MuPDFActivity.class);
	        			                    	intent.setAction(Intent.ACTION_VIEW);
	        			                    	intent.setData(uri);
	        											                    	
	        									intent.putExtra("path", "/sdcard/" + ConstantData.BASE_FOLDER + "/" + fName + "." + type);
	        									intent.putExtra("fileName", fName);
	
												intent.putExtra("fileURL", map_url.trim());
												intent.putExtra("eventID", ConstantData.EVENT_Id);
												intent.putExtra("sessionID", mExhibitorID);
												intent.putExtra("appartFromSessions", "false");
	
														activity.startActivity(intent);
	     
	        			                    } catch(Exception e) {
												Toast.makeText(activity,"Unable to load file", Toast.LENGTH_SHORT).show();
	        			                    }
        							} else {
        								Toast.makeText(activity,
            									"File Downloaded Successfully",
            									Toast.LENGTH_SHORT).show();
        							}
        						} else if (resultCode == 3) {
        							Toast.makeText(activity,
        									"Unable to load file.",
        									Toast.LENGTH_SHORT).show();
        						} else if (resultCode == 4) {
        							AlertDialog.Builder b = new AlertDialog.Builder(
        									activity);
        							b.setTitle("Connection Unavailable");
        							b.setMessage("Some features of app may not work.");
        							b.setPositiveButton(
        									activity.getString(R.string.ok),
        									new DialogInterface.OnClickListener() {
        										@Override
        										public void onClick(
        												DialogInterface arg0, int arg1) {
        										}
        									});
        							b.show();
        						}
        					}
        				});
        			};
        		};
        		mThread.start();
        	}
		} else {
			// Any other type opens the URL itself in MapWebActivity.
			String mapparam_id = "";
			try {
				mapparam_id = map_url.substring(map_url.lastIndexOf("=") + 1,
						map_url.length());

			} catch (Exception e) {
			}

			Intent mapIntent;

			mapIntent = new Intent(activity, MapWebActivity.class);
			mapIntent.putExtra("name", map_name);
			mapIntent.putExtra("mapUrl", map_url);
			mapIntent.putExtra("MapParamId", mapparam_id);
			mapIntent.putExtra("mapintractive", "y");
			MapWebActivity.Ismap = true;

			activity.startActivity(mapIntent);
		}
    }
}
