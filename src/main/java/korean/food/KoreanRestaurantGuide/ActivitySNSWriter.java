/*
 * Lets the user edit a text and post it with a bundled image to Facebook or Twitter. onCreate
 * reads the image path, the text and the network name from the intent. It shows the image from
 * assets and a live character count, and sets the shared SnsHandler keys before fetching the two
 * handler instances. Pressing share logs in first if needed. Once logged in, it copies the asset
 * image into a temp folder with getImageFileFromStream, posts it, and shows a blocking progress
 * dialog that the listener callbacks close.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bt.food.KoreanRestaurantGuide.R;

import com.dravatix.sns.FacebookHandler;
import com.dravatix.sns.SnsHandler;
import com.dravatix.sns.TwitterHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivitySNSWriter extends Activity {

    public static final String TAG = "ActivitySNSWriter";

    String sSNS;
    String sText;
    String sImagePath;
    TextView tvTitle;
    EditText etShareEdit;
    ImageView ivShareImage;
    TextView tvCounter;

    ProgressDialog pDialog = null;

    /**
     * Refreshes the counter on every edit, formatting the current length with the edit_counter
     * string.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvCounter.setText(String.format(getString(R.string.edit_counter),etShareEdit.getText().length()));
        }

        @Override
        public void afterTextChanged(Editable s) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_snswriter);

        Intent intent = getIntent();
        sImagePath = intent.getStringExtra("path");
        sText = intent.getStringExtra("text");
        sSNS = intent.getStringExtra("sns");

        // The post calls take a File or a path, not an asset stream, so copies of the asset go
        // into this folder. The trailing '/' lets file names be appended.
        tempFileDir = this.getExternalFilesDir("temp").getAbsolutePath() + "/";
        File tempDir = new File(tempFileDir);
        if (!tempDir.exists()) tempDir.mkdirs();

        // These static keys are set before the handler instances are fetched below.
        SnsHandler.FACEBOOK_APP_ID = getString(R.string.FACEBOOK_APP_ID);
        SnsHandler.TWITTER_CONSUMER_KEY = getString(R.string.TWITTER_CONSUMER_KEY);
        SnsHandler.TWITTER_CONSUMER_SECRET = getString(R.string.TWITTER_CONSUMER_SECRET);
        SnsHandler.TWITPIC_API_KEY = getString(R.string.TWITPIC_API_KEY);

        facebookHandler = FacebookHandler.getInstance(getApplicationContext());
        twitterHandler = TwitterHandler.getInstance(getApplicationContext());

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Shows the network name exactly as passed, the same string the share button compares with
        // the facebook and twitter resources.
        tvTitle.setText(intent.getStringExtra("sns"));

        etShareEdit = (EditText) findViewById(R.id.share_text);
        etShareEdit.setText(sText);
        etShareEdit.addTextChangedListener(textWatcher);

        ivShareImage = (ImageView) findViewById(R.id.share_image);
        try {
            // Same asset path that getImageFileFromStream copies from; a missing asset only leaves
            // the image blank.
            InputStream is = getAssets().open("html/" + sImagePath);
            ivShareImage.setImageDrawable(Drawable.createFromStream(is, null));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        tvCounter = (TextView) findViewById(R.id.character_counter);
        tvCounter.setText(String.format(getString(R.string.edit_counter), etShareEdit.getText().length()));

        snsFacebookListener = new SnsHandler.OnSnsListener() {
            @Override
            public void onComplete() {
                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();

                // Removes the temp copy made for the post. The name keeps the leading '/' of the
                // last path segment, so path food/a.jpg gives tempFileDir plus /a.jpg.
                File file = new File(tempFileDir + sImagePath.subSequence(sImagePath.lastIndexOf('/'), sImagePath.length()));
                if (file.exists()) file.delete();

                closeProgressDialog();
            }

            @Override
            public void onError() {
                Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                closeProgressDialog();
            }
        };

        snsTwitterListener = new SnsHandler.OnSnsListener() {
            @Override
            public void onComplete() {
                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                closeProgressDialog();
            }

            @Override
            public void onError() {
                Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                closeProgressDialog();
            }
        };

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, a press only logs in, and the user presses share again to
                // post. The login reports through the same listener, so a successful login also
                // shows Success.
                if (sSNS.equals(getString(R.string.facebook))) {
                    if (!facebookHandler.isLogged()) {
                        facebookHandler.login(ActivitySNSWriter.this, snsFacebookListener);
                    } else {
                        facebookHandler.post(null, etShareEdit.getText().toString(), getImageFileFromStream(), snsFacebookListener);
                        showProgressDialog();    
                    }
                } else if (sSNS.equals(getString(R.string.twitter))) {
                    if (!twitterHandler.isLogged()) {
                        twitterHandler.login(ActivitySNSWriter.this, snsTwitterListener);
                    } else {
                        getImageFileFromStream();
                        // Twitter takes a path instead of a File, so the copy is made first and
                        // its path is rebuilt the same way. The Facebook listener is passed here,
                        // so completion also deletes the temp copy.
                        twitterHandler.post(etShareEdit.getText().toString(), tempFileDir + sImagePath.subSequence(sImagePath.lastIndexOf('/'), sImagePath.length()), snsFacebookListener);
                        showProgressDialog();    
                    }
                }
            }
        });
    }

    private void showProgressDialog() {
        // A new non-cancelable dialog is made for each post, and only a listener callback
        // dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Wait...");
        pDialog.show();
    }

    private void closeProgressDialog() {
        // Guards calls made before any post was started, such as a login callback.
        if ((pDialog != null) && (pDialog.isShowing()))
            pDialog.dismiss();
    }

    FacebookHandler facebookHandler;
    TwitterHandler twitterHandler;

    SnsHandler.OnSnsListener snsFacebookListener;
    SnsHandler.OnSnsListener snsTwitterListener;

    String tempFileDir;

    /**
     * Copies the asset html/ plus sImagePath into tempFileDir under its last path segment, in 1 KB
     * chunks until read returns no bytes. sImagePath must contain '/', since lastIndexOf would
     * give -1 and subSequence would throw. An IOException is only printed and the File is still
     * returned, so the file may be missing or partial.
     */
    private File getImageFileFromStream() {
        File file = null;

        try {
            file = new File(tempFileDir + sImagePath.subSequence(sImagePath.lastIndexOf('/'), sImagePath.length()));

            InputStream is = getAssets().open("html/" + sImagePath);
            OutputStream os = new FileOutputStream(file);

            byte[] buffer = new byte[1024];

            int readCount = 0;

            while((readCount = is.read(buffer)) > 0) {
                os.write(buffer, 0, readCount);
            }

            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }
}
