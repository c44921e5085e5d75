/*
 * Builds the list rows for a session's linked resources and handles their view, download and share
 * buttons. Each row gets a type icon and shows its three buttons only when the URL ends in pdf or
 * ppt. The view and download buttons both call openFile, which for ppt, and for pdf on SDK 9 or
 * higher, runs Utility.downloadFile on a worker thread. It stores the outcome in the shared
 * resultCode field and posts back through the adapter's Handler to dismiss the progress dialog,
 * then either opens a viewer or shows a toast or dialog. Any other extension, and pdf on SDK 8 or
 * lower, opens MapWebActivity without downloading. Share sends the file name and URL through an
 * email chooser.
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

public class SessionsLinkAdapter extends BaseAdapter  {
	private Activity activity;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	Filter filter;
	List<mapList> alist;
	String mSessionID = "";
	/**
	 * Written by the download thread and read later in the runnable posted to the handler; a
	 * single field is shared by every row of this adapter.
	 */
	int resultCode;
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the adapter and runs
	 * posted results there.
	 */
	Handler handler = new Handler();
    /**
     * Keeps the row list and the session id; the id is later appended to file names as "-" plus
     * the id.
     */
    public   SessionsLinkAdapter(Activity pa, String[] strings,List<mapList> slist , String sess_id)  
    {
    	activity = pa;
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	imageLoader=new ImageLoader(activity.getApplicationContext());
    	alist=slist;
    	mSessionID = sess_id;
    }
    @Override
    public int getCount() {
    	return alist.size();	
    }

    @Override
    public Object getItem(int position) {
    	return alist.get(position);
    }

    @Override
    public long getItemId(int position) {
    	// The row position doubles as the id, so ids change if the list is reordered.
    	return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View vi=convertView;
    	
    	// A new row is inflated on every call and convertView is replaced, so the holder and all
    	// three listeners are bound fresh each time.
    	vi=inflater.inflate(R.layout.resource_link, null); 
    	  final	ViewHolder holder=new ViewHolder();
            holder.text=(TextView)vi.findViewById(R.id.map_name);
  	      holder.resource_image=(ImageView)vi.findViewById(R.id.resource_image);
	 			vi.setTag(holder);
		  holder.text.setText(alist.get(position).getMapName());
		  holder.resourceViewbutton=(Button)vi.findViewById(R.id.resourceViewbutton);
		  holder.shareDownloadbutton=(Button)vi.findViewById(R.id.shareDownloadbutton);
		  holder.resourceDownloadbutton=(Button)vi.findViewById(R.id.resourceDownloadbutton);
		  
		  String type = "";
		  try {
			String file_ext = alist.get(position).getMapUrl().substring(alist.get(position).getMapUrl().lastIndexOf("."), alist.get(position).getMapUrl().length());
			Log.e("Url file_ext:-",file_ext);
			 // Drops the leading dot, e.g. ".pdf" becomes "pdf".
			 type = file_ext.substring(1,file_ext.length());
			Log.e("Url type:-",type);
		  }catch(Exception e){}
		 
		  if(type.equalsIgnoreCase("pdf"))
		  {
			  holder.resource_image.setBackgroundResource(R.drawable.pdf_icon);
			  
		  }else if(type.equalsIgnoreCase("ppt"))
		  {
			  holder.resource_image.setBackgroundResource(R.drawable.ppt_small_icon);
			  
		  }
		  // Only pdf and ppt rows get buttons, so from this adapter openFile is reached only for
		  // those two types.
		  if(type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pdf"))
		  {	
			  holder.resourceViewbutton.setVisibility(View.VISIBLE);
			  holder.resourceDownloadbutton.setVisibility(View.VISIBLE);
			  holder.shareDownloadbutton.setVisibility(View.VISIBLE);
		  }else
		  {
			  holder.resourceViewbutton.setVisibility(View.GONE);
			  holder.resourceDownloadbutton.setVisibility(View.GONE);
			  holder.shareDownloadbutton.setVisibility(View.GONE);
		  }
		  
		  holder.resourceViewbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				 // Mode 1 downloads and then opens the file in a viewer.
				 openFile(position,1);
			}
		  });
		  
		  holder.resourceDownloadbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					 // Mode 2 downloads only and confirms with a toast.
					 openFile(position,2);
				}
			  });
		  holder.shareDownloadbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final String map_url = alist.get(position).getMapUrl();
				// Takes the part between the last '/' and the last '.', e.g. ".../deck.ppt" with
				// session "12" becomes "deck-12".
				String mFileName = map_url.substring(map_url.lastIndexOf("/")+1,map_url.lastIndexOf("."));			
				mFileName = mFileName + "-"+mSessionID;
				
				String data = "<h3>Hi</h3><br><p>Download "+mFileName+" from below link.</p>";
				 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				 emailIntent.setType("text/plain");
				 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out  "+mFileName);
				 // The HTML greeting is reduced to plain text and the raw URL is appended after
				 // it.
				 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(data).toString()+map_url);
				 // This second setType replaces "text/plain", so the chooser offers apps that
				 // handle message/rfc822 (email).
				 emailIntent.setType("message/rfc822");
				 activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				 
				
			}
		});
		  
	    return vi;
	}
    public static class ViewHolder{
   		  public TextView title,text;
   	      public ImageView image,resource_image;
   	      public Button resourceViewbutton, shareDownloadbutton,resourceDownloadbutton;
   	}
    /**
     * Picks a handler by the URL's extension. The trimmed URL must contain a '.', or the substring
     * below throws out of this method; mCode 1 means view and any other value means download only.
     */
    public void openFile(int mPosition,int mCode) {
    	
	    final	String map_name = alist.get(mPosition).getMapName().trim();
	    final	String map_url = alist.get(mPosition).getMapUrl().trim();
	    
	    final String type_link = alist.get(mPosition).getMapType();
	     
	     String file_ext = map_url.substring(map_url.lastIndexOf("."), map_url.length());
			Log.e("Url file_ext:-",file_ext);
	  final  String type = file_ext.substring(1,file_ext.length());
	     Log.e("Url type:-",type);
	    
	   
		
		if(type.equalsIgnoreCase("ppt"))
		{     final	ProgressDialog mProgress = new ProgressDialog(activity);
			 mProgress.setMessage("Loading...");
			 mProgress.setCancelable(false);
			  mProgress.show();
			
					 new Thread() {
				          @Override
					    public void run() {
				        	  
				        	  // Blocking download off the main thread. The handling below reads
				        	  // the codes as 0 no storage card, 1 or 2 success, 3 failure and 4 no
				        	  // connection; any other value only dismisses the dialog.
				        	  resultCode = Utility.downloadFile(activity, map_name.trim(),map_url.trim(),type,mSessionID);
				          // Toasts, dialogs and startActivity must run on the main thread, so the
				          // result is handed back through the handler.
				          handler.post(new Runnable() {
				            public void run() {
				         try {
				        	// Wrapped so that a dismiss on a window that is already gone does not
				        	// stop the result handling.
				        	mProgress.dismiss();  
				          }catch (Exception e) {
						}
				            
				            	  if(resultCode==0){
				      	            	
				      	            	Toast.makeText(activity, "Please insert a sdcard first.", Toast.LENGTH_SHORT).show();
				      	            }
				      	            else if(resultCode==1||resultCode==2){
				      	            	
				      	            	if(mCode==1)  //1 for view
				      	            	{
				      	            		try{
				      	            			String mFilePath = map_url.substring(map_url.lastIndexOf("/")+1,map_url.lastIndexOf("."));
				    			                mFilePath = mFilePath +"-"+mSessionID;
				    			              
				    			                Intent mapIntent=new Intent(activity,com.poi.poiandroid.MainActivity.class);
				    			    		    // Rebuilds the local path, e.g. "/sdcard/" +
				    			    		    // BASE_FOLDER + "/deck-12.ppt", and passes it with
				    			    		    // the name, URL, event and session ids.
				    			    		    mapIntent.putExtra("path", "/sdcard/"+ConstantData.BASE_FOLDER+"/"+mFilePath+"."+type);
				    			    			mapIntent.putExtra("fileName", mFilePath);
				    			    			mapIntent.putExtra("fileURL",map_url);
				    			    			mapIntent.putExtra("eventID",ConstantData.EVENT_Id);
				    			    			mapIntent.putExtra("sessionID",mSessionID);
				    			    			mapIntent.putExtra("type_link", type_link);
				    			    			activity.startActivity(mapIntent);
				      	            		}catch(Exception e){
				      	            			Toast.makeText(activity, "Unable to load file", Toast.LENGTH_SHORT).show();
				      	            		}
				      	            	}else {
				      	            		Toast.makeText(activity, "File Downloaded Successfully ", Toast.LENGTH_SHORT).show();
				      	            	}
				      	            }
				      	            else if(resultCode==3){
				      	            	Toast.makeText(activity, "Unable to load file", Toast.LENGTH_SHORT).show();
				      	            }
				      	            else if (resultCode==4) {
				      	            	
				      	            	AlertDialog.Builder b = new AlertDialog.Builder(activity);
				      	            	b.setTitle("Connection Unavailable");
				      	            	b.setMessage("Some features of app may not work.");
										// The OK button has no action and only closes the dialog.
										b.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) 
												{
													
												}
										});
										b.show();
									}
				      	          
				              }
				            });
				          }
				        }.start();
				
			
		}else if(type.equalsIgnoreCase("pdf"))
		{
			// On SDK 8 or lower a pdf is not downloaded but opened in MapWebActivity, the same way
			// as unknown types.
			if(Build.VERSION.SDK_INT<=8)
			{
				String mapparam_id="";
				  try{
				        // Keeps the text after the last '=', e.g. "...?id=42" gives "42". With no
				        // '=' the index is -1 + 1 = 0, so the whole URL is used.
				        mapparam_id = map_url.substring(map_url.lastIndexOf("=")+1, map_url.length());
				        }catch(Exception e){}
			  	
					 
					Intent mapIntent=new Intent(activity,MapWebActivity.class);
					mapIntent.putExtra("name", map_name);
					mapIntent.putExtra("mapUrl", map_url);
					mapIntent.putExtra("MapParamId", mapparam_id);
					mapIntent.putExtra("mapintractive", alist.get(mPosition).getMapInteractive());
					// The static flag is set before the activity starts so MapWebActivity can read
					// it on launch.
					MapWebActivity.Ismap=true;
					activity.startActivity(mapIntent);
					
				}else
				{
					 final	ProgressDialog mProgress = new ProgressDialog(activity);
	 				 mProgress.setMessage("Loading...");
	 				 mProgress.setCancelable(false);
	 				  mProgress.show();
	 				
					 new Thread() {
				          @Override
					        public void run() {
				        	  resultCode = Utility.downloadFile(activity, map_name.trim(),map_url.trim(),type,mSessionID);
				          handler.post(new Runnable() {
				            public void run() {
				         try {
				        	mProgress.dismiss();  
				          }catch (Exception e) {
						}
				            
				            	  if(resultCode==0){
				      	            	
				      	            	Toast.makeText(activity, "Please insert a sdcard first.", Toast.LENGTH_SHORT).show();
				      	            }
				      	            else if(resultCode==1||resultCode==2){
				      	            	
				      	            	if(mCode==1)  //1 for view
				      	            	{
				      	            		try{
				      	            			
				      	            			 String mFilePath = map_url.substring(map_url.lastIndexOf("/")+1,map_url.lastIndexOf("."));	 	
			    				                mFilePath = mFilePath +"-"+mSessionID;	
			    		    			        // The file path is parsed as a Uri with no scheme
			    		    			        // and set as the intent data; the same path is also
			    		    			        // passed as the "path" extra.
			    		    			        final Uri uri = Uri.parse(new File("/sdcard/" + ConstantData.BASE_FOLDER +"/"+mFilePath+"."+type).getAbsolutePath());
			    		    			        Intent intent = new Intent(activity, MuPDFActivity.class);
			    		    					intent.setAction(Intent.ACTION_VIEW);
			    		    					intent.setData(uri);
			    		    						    		    				
			    		    						    		    				intent.putExtra("path", "/sdcard/"+ConstantData.BASE_FOLDER+"/"+mFilePath+"."+type);
			    		    						    		    				intent.putExtra("fileName", mFilePath);
			    		    						    		    				intent.putExtra("fileURL",map_url.trim());
			    		    						    		    				intent.putExtra("eventID",ConstantData.EVENT_Id);
			    		    						    		    				intent.putExtra("sessionID",mSessionID);
			    		    						    		    				intent.putExtra("type_link", type_link);
			    		    					activity.startActivity(intent);
				    		    			     
				      	            		}catch(Exception e){
				      	            			
				      	            			Toast.makeText(activity, "Unable to load file", Toast.LENGTH_SHORT).show();
				      	            		}
				      	            	}else {
				      	            		
				      	            		Toast.makeText(activity, "File Downloaded Successfully", Toast.LENGTH_SHORT).show();
				      	            	}
				      	            }
				      	            else if(resultCode==3){
				      	            	Toast.makeText(activity, "Unable to load file.", Toast.LENGTH_SHORT).show();
				      	            }
				      	            else if (resultCode==4) {
				      	            	
				      	            	AlertDialog.Builder b = new AlertDialog.Builder(activity);
				      	            	b.setTitle("Connection Unavailable");
				      	            	b.setMessage("Some features of app may not work.");
										b.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) 
												{
													
												}
										});
										b.show();
									}
				      	          
				              }
				            });
				          }
				        }.start();
				}
			

		}
		else
		{
			// Any extension other than pdf or ppt goes to the web view, with the same parameter
			// extraction as the old-SDK pdf branch.
			String mapparam_id="";
			  try{
				  mapparam_id = map_url.substring(map_url.lastIndexOf("=")+1, map_url.length());
			    	}catch(Exception e){}
			  	
				 
				Intent mapIntent=new Intent(activity,MapWebActivity.class);
				mapIntent.putExtra("name", map_name);
				mapIntent.putExtra("mapUrl", map_url);
				mapIntent.putExtra("MapParamId", mapparam_id);
				mapIntent.putExtra("mapintractive", alist.get(mPosition).getMapInteractive());
				MapWebActivity.Ismap=true;
				activity.startActivity(mapIntent);
			
		}
	}
    
}
