/*
 * The flow runs show, then getBundleExtras to read the url extra, then processLogic, which
 * downloads the file while only a progress bar is on screen. A successful body is written to the
 * cache directory and opened through a content Uri with read permission; any failure toasts. The
 * activity finishes in both cases, so it never stays on screen after the download.
 */
package com.demo.hdks.utils.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import com.demo.hdks.base.BaseActivity;
import com.demo.hdks.rx.AppClient;
import com.demo.hdks.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载文件到缓存目录，再交给系统里能查看它的应用打开
 */
public class FileDisplayActivity extends BaseActivity {
    private String url;

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        url = extras.getString("url");
    }

    @Override
    protected void loadViewLayout() {
        setContentView(new ProgressBar(this));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        AppClient.getApiService().loadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                File file = new File(getCacheDir(), Uri.parse(url).getLastPathSegment());
                if (response.isSuccessful() && save(response.body(), file)) {
                    open(file);
                } else {
                    fail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail();
            }
        });
    }

    private boolean save(ResponseBody body, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // bytes() reads the whole download into memory before it is written.
            out.write(body.bytes());
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void open(File file) {
        String name = file.getName();
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension; report.PDF
        // gives pdf.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the app's FileProvider declaration; the MIME type is null when
        // the extension is unknown.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.demo.hdks.fileprovider", file),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtil.toast("没有可以打开该文件的应用");
        }
        finish();
    }

    private void fail() {
        CommonUtil.toast("文件下载失败");
        finish();
    }
}
