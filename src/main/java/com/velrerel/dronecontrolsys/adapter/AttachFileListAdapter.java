/*
 * Lists attachment files in a RecyclerView and, when a row is tapped, opens the file, fetching it
 * first if needed. A tap opens the stored local path when that file exists; otherwise it downloads
 * the attachment's OSS path into the app's external files directory through ApkDownloader, then
 * opens the result. Download events are relayed to an optional DownloadListener set through
 * setListener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AttachFile;
import com.velrerel.dronecontrolsys.utils.FileOpener;
import com.velrerel.dronecontrolsys.utils.ApkDownloader;

import java.io.File;
import java.util.ArrayList;

public class AttachFileListAdapter extends RecyclerView.Adapter<AttachFileListAdapter.AttachFileViewHolder> {

    private Activity activity;
    private ArrayList<AttachFile> attachFiles;
    private DownloadListener listener;

    public AttachFileListAdapter(Activity activity, ArrayList<AttachFile> list) {
        this.activity = activity;
        // A null or empty list is replaced with a fresh list, so an empty list passed in is not
        // shared, and items added to it later won't appear here.
        if (list != null && !list.isEmpty()) {
            attachFiles = list;
        } else {
            attachFiles = new ArrayList<>();
        }
    }

    @Override
    public void onBindViewHolder(AttachFileViewHolder holder, int position) {
        // Binding is skipped for a position outside the current list.
        if(attachFiles!=null && attachFiles.size()>position) {
            final AttachFile attachFile = attachFiles.get(position);
            holder.fileNameView.setText(attachFile.getFileName());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Open the local copy if present, otherwise download it from OSS first
                        String filePathStr = attachFile.getLocalPath();
                        File file = filePathStr == null ? null : new File(filePathStr);
                        // isEmpty short-circuits before file.exists(), so a null path, where file
                        // is null, never dereferences file.
                        if (!TextUtils.isEmpty(filePathStr) && file.exists()) {
                            FileOpener.openFile(activity, file);
                        } else if (!TextUtils.isEmpty(attachFile.getOssPath())) {
                            final File extStore = activity.getExternalFilesDir(null);
                            final String extPath = extStore.getAbsolutePath();
                            if (listener != null) {
                                listener.onStart();
                            }
                            ApkDownloader.getInstance().download(attachFile.getOssPath(), extPath, attachFile.getFileName(), new ApkDownloader.DownloadListener() {
                                @Override
                                public void onSuccess() {
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                    // Rebuilds the target path from the same directory and file
                                    // name passed to download, so it points at the file just
                                    // written.
                                    String filePathStr = extStore.getAbsolutePath() + "/" + attachFile.getFileName();
                                    File file = new File(filePathStr);
                                    if (file.exists()) {
                                        // Storing the path makes the next tap on this row open the
                                        // local file instead of downloading again.
                                        attachFile.setLocalPath(filePathStr);
                                        FileOpener.openFile(activity, file);
                                    } else {
                                        // Shows an error toast when the downloader reported
                                        // success but no file is at the expected path.
                                        AndroidUtils.showToast(activity, "文件加载失败");
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    if (listener != null) {
                                        listener.onFailed();
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {
                                    if (listener != null) {
                                        listener.onProgress(progress);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Only errors thrown while opening or starting a download land here; later
                        // download failures go to onFailure.
                        AndroidUtils.showToast(activity, "查看附件失败："+e);
                    }
                }
            });

        }
    }

    @Override
    public AttachFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_attach_file,parent,false);
        return new AttachFileViewHolder(view);
    }

    public void setListener(DownloadListener listener){
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh; null is accepted and yields zero items.
     */
    public void setAttachFiles(ArrayList<AttachFile> attachFiles) {
        this.attachFiles = attachFiles;
    }

    @Override
    public int getItemCount() {
        return attachFiles == null ? 0 : attachFiles.size();
    }

    class AttachFileViewHolder extends RecyclerView.ViewHolder{

        private TextView fileNameView;

        private View rootView;

        /**
         * The row layout must contain a TextView with id tv_file_name; rootView is the whole row,
         * which receives the click listener.
         */
        public AttachFileViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            fileNameView = itemView.findViewById(R.id.tv_file_name);
        }

    }

    /**
     * onStart fires before the download is requested; onProgress, onSuccess and onFailed forward
     * the matching ApkDownloader callbacks.
     */
    public interface DownloadListener {
        void onStart();

        void onFailed();

        void onProgress(int progress);

        void onSuccess();
    }


}
