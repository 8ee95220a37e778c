/*
 * Backs a list of saved videos. Each row shows a VideoInfo's name, date-time and size text, plus a
 * thumbnail that Universal Image Loader loads from the file under
 * SecretVideosListActivity.FILE_PATH. Tapping a row's settings icon opens a dialog with rename,
 * share and delete. Each of these closes the dialog and acts on the entry at neededPosition, a
 * field that the tap sets. Rename and delete change the file on disk and then the shared list, and
 * notifyDataSetChanged makes the ListView redraw from that list. Every file path is built by
 * appending the stored name to FILE_PATH.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.SecretVideosListActivity;
import com.quaranor.shutterhidescreenandsecretrecorder.activity.QuaranorClass;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class SecretListVideosAdapter extends BaseAdapter
{
    /**
     * The caller's own list object: rename and delete change it in place, so whoever holds the
     * same reference sees the new names and removals.
     */
    ArrayList<VideoInfo> mList;
    Context mContext;
    Bitmap bmThumbnail;
    LayoutInflater mInflater;
    Animation push_animation;
    Typeface font_type,font_type_bold;
    /**
     * Position of the row whose settings icon was tapped most recently; the rename, share and
     * delete handlers read it when their buttons are pressed, not when the dialog opens.
     */
    int neededPosition;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;

    public SecretListVideosAdapter(Context context, ArrayList<VideoInfo> list)
    {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both fonts are loaded once per adapter and reused by every row and every dialog it
        // opens.
        font_type = Typeface.createFromAsset(context.getAssets(), AppHelper.geosans_light_font_path);
        font_type_bold = Typeface.createFromAsset(context.getAssets(), AppHelper.geosans_light_font_path_bold);
        push_animation = AnimationUtils.loadAnimation(context, R.anim.button_push);

        // Sets up the process-wide loader with the default configuration. The options below show
        // the loader drawable while loading, for an empty URI and on failure, and cache results in
        // memory and on disk. They decode as RGB_565, which takes 2 bytes per pixel instead of the
        // 4 of ARGB_8888.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        image_loader_options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(R.drawable.loader)
                .showImageOnFail(R.drawable.loader)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // The row count reads the list directly, so after a removal notifyDataSetChanged is enough
        // for the ListView to drop the row.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move: after a delete, each row below takes the id
        // of the row above it.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        final View itemView;
        Holder m_Holder;
        // A row is inflated only when the ListView has no recycled view to offer; the holder is
        // stored as the tag, so recycled rows skip the lookups and the typeface setup.
        if(view==null)
        {
            m_Holder = new Holder();
            itemView = mInflater.inflate(R.layout.listview_row, null);
            m_Holder.textName = itemView.findViewById(R.id.txt_video_name);
            m_Holder.textDateTime = itemView.findViewById(R.id.txt_video_date_time);
            m_Holder.textSize = itemView.findViewById(R.id.txt_video_size);
            m_Holder.imageThumbnail = itemView.findViewById(R.id.image_video_image);
            m_Holder.settings = itemView.findViewById(R.id.image_settings);
            m_Holder.textName.setTypeface(font_type);
            m_Holder.textDateTime.setTypeface(font_type);
            m_Holder.textSize.setTypeface(font_type);
            itemView.setTag(m_Holder);
        }
        else
        {
            // A recycled view keeps the typefaces set when it was inflated; only the texts, the
            // thumbnail and the click listener are bound again below.
            m_Holder = (Holder)view.getTag();
            itemView = view;
        }

        m_Holder.textName.setText(mList.get(position).getFileName());
        m_Holder.textDateTime.setText(mList.get(position).getDateTime());
        m_Holder.textSize.setText(mList.get(position).getSize());
        String location = Uri.fromFile(new File(SecretVideosListActivity.FILE_PATH+mList.get(position).getFileName())).toString();
        imageLoader.displayImage(location, m_Holder.imageThumbnail, image_loader_options);

        // A new listener is set on every bind and replaces the one a recycled view carried, so the
        // tap always captures this row's position.
        m_Holder.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception while building or showing the dialogs is printed, and the tap then
                // does nothing more.
                try{
                    v.startAnimation(push_animation);

                    final Dialog innerDialog = new Dialog(mContext);
                    // A transparent window background leaves only the layout's own drawing on
                    // screen.
                    innerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // requestWindowFeature has to run before setContentView, since Android throws
                    // once content has been added.
                    innerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    innerDialog.setContentView(R.layout.custom_folder_function);

                    // Kept in the field so the nested handlers below act on the row that opened
                    // this dialog.
                    neededPosition = position;
                    Button btnRename = innerDialog.findViewById(R.id.btn_rename_file);
                    Button btnShare = innerDialog.findViewById(R.id.btn_share_file);
                    Button btnDelete = innerDialog.findViewById(R.id.btn_delete_file);
                    btnRename.setTypeface(font_type_bold);
                    btnShare.setTypeface(font_type_bold);
                    btnDelete.setTypeface(font_type_bold);
                    btnRename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(push_animation);
                            // The options dialog closes before the rename dialog opens, so only
                            // one of them is on screen at a time.
                            innerDialog.dismiss();
                            final Dialog dialog = new Dialog(mContext);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog_rename_file);
                            final EditText edtname = dialog.findViewById(R.id.edittext_file_name);
                            TextView titleView = dialog.findViewById(R.id.text_title);
                            Button btnYes = dialog.findViewById(R.id.button_yes);
                            Button btnCancel = dialog.findViewById(R.id.button_cancel);
                            edtname.setTypeface(font_type);
                            titleView.setTypeface(font_type);
                            btnYes.setTypeface(font_type_bold);
                            btnCancel.setTypeface(font_type_bold);
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.startAnimation(push_animation);
                                    dialog.dismiss();
                                    // The toast shows only when the field is empty; any other
                                    // text, including spaces alone, goes on to the rename.
                                    if ((edtname.getText().toString().equals(""))
                                            && (edtname.getText().toString() != null)
                                            && (edtname.getText().toString().length() == 0)) {
                                        /* EditText is empty */
                                        QuaranorClass.ShowErrorToast(
                                                mContext,
                                                "Please Enter filename to rename file!");
                                    } else {
                                        String newName = edtname.getText().toString();
                                        File oldname = new File(SecretVideosListActivity.FILE_PATH + mList.get(neededPosition).getFileName());
                                        // ".mp4" is always appended to what was typed: "trip"
                                        // becomes "trip.mp4", and "trip.mp4" becomes
                                        // "trip.mp4.mp4".
                                        File newname = new File(SecretVideosListActivity.FILE_PATH + newName + ".mp4");
                                        // A name that another file has, or a failed rename, keeps
                                        // both files and the entry as they are.
                                        if (newname.exists() || !oldname.renameTo(newname)) {
                                            QuaranorClass.ShowErrorToast(mContext, "Could not rename file! Try another name.");
                                            return;
                                        }
                                        // The entry changes only after the file has moved, so the
                                        // row and the file keep the same name; redrawing the rows
                                        // then loads the thumbnail from the new path.
                                        mList.get(neededPosition).setFileName(newName + ".mp4");
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.startAnimation(push_animation);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });

                    btnShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(push_animation);
                            innerDialog.dismiss();
                            File file = new File(SecretVideosListActivity.FILE_PATH + mList.get(neededPosition).getFileName());
                            // The share sends a file URI built from the absolute path, typed as
                            // any video, and the chooser lets the user pick the receiving app.
                            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sharingIntent.setType("video/*");
                            // Asks the receiving app to be granted read access to the URI it is
                            // handed.
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(Intent.createChooser(sharingIntent,
                                    "Share video File"));

                        }
                    });

                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(push_animation);
                            innerDialog.dismiss();
                            final Dialog d = new Dialog(mContext);
                            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Deleting goes through this second confirmation dialog; No just
                            // closes it.
                            d.setContentView(R.layout.custom_dialog_delete);
                            TextView titleView = d.findViewById(R.id.textView1);
                            Button btnYes = d.findViewById(R.id.button_yes);
                            Button btnNo = d.findViewById(R.id.button_no);
                            titleView.setTypeface(font_type);
                            btnYes.setTypeface(font_type_bold);
                            btnNo.setTypeface(font_type_bold);
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.startAnimation(push_animation);
                                    d.dismiss();
                                    try {
                                        File video = new File(SecretVideosListActivity.FILE_PATH + mList.get(neededPosition).getFileName());
                                        video.delete();
                                        // Removing the entry moves every later entry up one
                                        // position, and notifyDataSetChanged redraws the list to
                                        // match.
                                        mList.remove(neededPosition);
                                        notifyDataSetChanged();
                                        // When the last video goes, the activity's static
                                        // empty-state text is shown; nothing in this adapter hides
                                        // it again.
                                        if (mList.size() == 0)
                                            SecretVideosListActivity.textEmpty.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        // A failure is printed, and the confirmation dialog stays
                                        // closed.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            btnNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.startAnimation(push_animation);
                                    d.dismiss();
                                }
                            });
                            d.show();
                        }
                    });
                    // Shown only after all three buttons have their listeners.
                    innerDialog.show();
                }catch(Exception e)
                {e.printStackTrace();}

            }
        });

        return itemView;
    }

    /**
     * Holds one row's views, so getView looks them up only when that row is inflated.
     */
    public class Holder
    {
        TextView textName;
        TextView textDateTime;
        TextView textSize;
        ImageView imageThumbnail;
        ImageView settings;
    }
}
