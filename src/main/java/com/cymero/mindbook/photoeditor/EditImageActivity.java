package com.cymero.mindbook.photoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picked photo with a caption box before it is sent. In: "URI" (content Uri or file
 * path). Out: RESULT_OK with "URI" = path of the image file and "message" = caption.
 */
public class EditImageActivity extends AppCompatActivity {
    String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        uri = getIntent().getStringExtra("URI");
        final EditText caption = (EditText) findViewById(R.id.edit_caption);
        Glide.with(this).load(isUri() ? Uri.parse(uri) : Uri.fromFile(new File(uri))).into((ImageView) findViewById(R.id.edit_image));
        findViewById(R.id.edit_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent result = new Intent();
                    result.putExtra("URI", isUri() ? copyToFile() : uri);
                    result.putExtra("message", caption.getText().toString());
                    setResult(RESULT_OK, result);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(EditImageActivity.this, "Unable to read the image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isUri() {
        return uri.startsWith("content:") || uri.startsWith("file:");
    }

    // the chat reads the image (and keeps it for offline sending) from a file path
    private String copyToFile() throws Exception {
        File file = new File(getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(Uri.parse(uri));
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return file.getAbsolutePath();
    }
}
