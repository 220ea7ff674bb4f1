/*
 * Lists media this app saved to the public Downloads folder and opens each item on tap. find_files
 * walks that folder recursively and keeps files named "Vidownloader-" with a .mp4, .jpg, .png or
 * .jpeg ending, the names start_rec's downloadvideo produces. get_files then switches between the
 * empty-folder image and the list. The shared list field is cleared and refilled in onCreateView
 * and again in onResume, and List_adapter reads it directly.
 */
package com.belrevio.android.frag_downloaded;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belrevio.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class frag_downloaded extends Fragment {
    private View v;
    private List_adapter list_adapter;
    /**
     * Filled by the scan and read by List_adapter; every rescan clears it first, so entries never
     * pile up across resumes.
     */
    private List<array_class> list;

    public frag_downloaded() {
        list =new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.frag_downloaded, container, false);
        getActivity().getSharedPreferences("get_data",Context.MODE_PRIVATE);
        // Asks for both storage permissions when either one is missing; the scan below does not
        // wait for the answer, and onResume scans again when the screen returns.
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED  || ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    101);
        }
        ListView listView=v.findViewById(R.id.lista);
        list.clear();

        // Runs before the adapter exists, so get_files skips notifyDataSetChanged here and the new
        // adapter reads the already filled list.
        get_files();
        list_adapter=new List_adapter();
        listView.setAdapter(list_adapter);
        return v;
    }
    /**
     * True when at least one installed activity handles ACTION_VIEW for this URI as video/mp4;
     * without an attached activity it returns false.
     */
    private boolean checkCanOpenVideoMP4Url(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/mp4");

        final PackageManager packageManager = getActivity() != null ?getActivity().getPackageManager() : null;
        if (packageManager == null) {
            return false;
        }
        final List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
        return resInfos.size() > 0;
    }

    private void get_files(){
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());

        find_files(root);
        if(list.size()<1){
            v.findViewById(R.id.lin_img).setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.drawable.ic_folder_unactive).into((ImageView)v.findViewById(R.id.img_empty));
            v.findViewById(R.id.lista).setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.lin_img).setVisibility(View.GONE);
            v.findViewById(R.id.lista).setVisibility(View.VISIBLE);
        }
        // list_adapter is still null on the call from onCreateView, so only later calls from
        // onResume notify.
        if(getActivity()!= null&&list_adapter!=null){
            list_adapter.notifyDataSetChanged();
        }
    }
    /**
     * Recurses into every non-hidden subfolder. Each call has its own try, so a folder that can't
     * be listed (listFiles returns null and the loop throws) is skipped while its parent carries
     * on. An exception partway through a folder drops the files after it.
     */
    private void find_files(File root) {

        try {
            File[] files = root.listFiles();
            for (File singleFile : files) {
                if (singleFile.isDirectory() && !singleFile.isHidden()) {
                    find_files(singleFile);
                } else {
                    if ((singleFile.getName().endsWith(".mp4") && singleFile.getName().startsWith("Vidownloader-")) || (singleFile.getName().endsWith(".jpg") && singleFile.getName().startsWith("Vidownloader-")) || (singleFile.getName().endsWith(".png") && singleFile.getName().startsWith("Vidownloader-")) || (singleFile.getName().endsWith(".jpeg") && singleFile.getName().startsWith("Vidownloader-"))) {
                        // Whole kilobytes by integer division, so files under 1024 bytes give 0
                        // and fail the check below. Example: 5,242,880 bytes gives 5120 KB, and
                        // 5120 / 1024.0 shows as "5.00Mb"; "%.2f" uses the default locale, so the
                        // separator may be a comma.
                        double kilobytes = Integer.parseInt(String.valueOf(singleFile.length()/1024));

                        if(kilobytes>0.00){

                            list.add(new array_class(singleFile.getName(),String.format("%.2f", kilobytes/1024.0)+"Mb",singleFile.getPath(),0));


                        }

                    }

                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Rescans on each resume so that newly finished downloads appear; together with onCreateView,
     * the first showing scans twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        list.clear();
        get_files();
    }


    private class List_adapter extends BaseAdapter {

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A fresh row is inflated on each call and the passed-in view is not reused, so each
            // thumbnail thread only ever writes into the row it was started for.
            final View row = getLayoutInflater().inflate(R.layout.list_rows, parent, false);
            final TextView txt_name = row.findViewById(R.id.txt_name);

            final TextView txt_size = row.findViewById(R.id.txt_size);
            if (list.size() > 0) {
                if (list.get(position).getPath().endsWith(".mp4")) {
                    try {
                        /*read on the UI thread: onResume refills the list*/
                        final String path = list.get(position).getPath();
                        // Decoding a video frame runs off the UI thread, and the bitmap comes back
                        // through runOnUiThread. getActivity() is checked before posting and again
                        // on the UI thread, because the fragment may be detached in between.
                        Thread t = new Thread() {
                            public void run() {
                                super.run();
                                try {
                                    final Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {


                                                    if (getActivity() != null&&!getActivity().isFinishing()) {
                                                        ImageView thumb_nail = row.findViewById(R.id.img);
                                                        Glide.with(getActivity()).load(bmThumbnail).thumbnail(0.1f).into(thumb_nail);
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        };
                        t.start();
                    } catch (Exception ignored) {
                    }
                    try {
                        txt_name.setText(list.get(position).getName());

                        txt_size.setText(list.get(position).getSize());
                    } catch (Exception ignored) {
                    }
                } else {
                    ImageView thumb_nail = row.findViewById(R.id.img);
                    // Still images are loaded by Glide straight from the file path.
                    Glide.with(getActivity()).load(list.get(position).getPath()).thumbnail(0.1f).into(thumb_nail);

                    txt_name.setText(list.get(position).getName());
                    txt_size.setText(list.get(position).getSize());
                }
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (list.get(position).getPath().endsWith(".mp4")) {

// getUriForFile throws IllegalArgumentException for a file outside the provider's configured
// paths. When no installed player handles the URI, the in-app show_image activity receives the raw
// path instead.
Uri videoUri = FileProvider.getUriForFile(getActivity(), "com.belrevio.android.provider", new File(list.get(position).getPath()));
if(checkCanOpenVideoMP4Url(videoUri.toString())) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(videoUri, "video/mp4");
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(intent);
}else{
    Intent myIntent = new Intent(getActivity(), show_image.class);

    myIntent.putExtra("link", list.get(position).getPath());

    startActivity(myIntent);
}


                    } else {

                        //build a file to be read
                        File imageFile = new File(list.get(position).getPath());

                        Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.belrevio.android.provider", imageFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(imageUri, "image/*");
                        // Images are opened with both read and write grants on the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(intent);

                    }


                }
            });

            return row;
        }
    }
}
