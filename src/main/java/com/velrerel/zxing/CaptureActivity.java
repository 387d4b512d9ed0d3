/*
 * Code-scanning screen that, with no camera preview, lets the user pick a gallery image and
 * decodes it through QRCodeUtil. onCreate builds the layout in code. The pick button launches a
 * content chooser, onActivityResult reads and decodes the returned image, and finishWithResult
 * hands the text back and closes. The manual-input button returns its marker through the same
 * finishWithResult path, so callers must check for it before treating the result as decoded
 * content.
 */
package com.velrerel.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * 扫码界面。
 * 本构建没有相机预览(无法使用摄像头实时扫码)：此界面改为从相册选取二维码图片，用zxing识别。
 * 结果以 resultCode 40101 返回，extra "codedContent" 为识别出的内容；
 * 点击“手动输入”时 codedContent 为 "To"，调用方据此切换到手动输入。
 * 传入的 "show_register_qr_code_content" 不为空时显示当前已添加的码。
 */
public class CaptureActivity extends Activity {
    /**
     * Both the decoded and the manual results use this code rather than RESULT_OK; a plain back
     * press leaves the platform's cancelled result.
     */
    public static final int RESULT_CODE_QR_SCAN = 40101;
    public static final String EXTRA_CODED_CONTENT = "codedContent";
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 24 dp of padding, half of which addText reuses as the gap under each line of text.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        addText(root, "当前设备无法使用相机扫码，请从相册选择二维码图片");
        String current = getIntent().getStringExtra("show_register_qr_code_content");
        // isEmpty covers both a missing extra and an empty one, so the extra line appears only for
        // real content.
        if (!TextUtils.isEmpty(current)) {
            addText(root, "当前二维码：" + current);
        }
        Button pickButton = new Button(this);
        pickButton.setText("从相册选择");
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to onActivityResult under REQUEST_PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
            }
        });
        root.addView(pickButton);
        Button inputButton = new Button(this);
        inputButton.setText("手动输入");
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the marker "To" instead of any decoded content.
                finishWithResult("To");
            }
        });
        root.addView(inputButton);
        setContentView(root);
    }

    private void addText(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, root.getPaddingTop() / 2);
        root.addView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and results without a URI are ignored, and the screen
        // stays open.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String content = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream yields null for data that is not an image, which skips decoding and
            // ends at the not-found toast.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                content = QRCodeUtil.decode(bitmap);
            }
        } catch (IOException ignored) {
            // 无法读取的图片按未识别处理
        }
        // Null covers unreadable files, non-images and images with no code; the screen stays open
        // so the user can try again.
        if (content == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
        } else {
            finishWithResult(content);
        }
    }

    private void finishWithResult(String content) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CODED_CONTENT, content);
        // setResult must come before finish so that the caller receives this intent.
        setResult(RESULT_CODE_QR_SCAN, intent);
        finish();
    }
}
