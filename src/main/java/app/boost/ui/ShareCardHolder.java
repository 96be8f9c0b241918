/*
 * Renders the share card and shares an image of it. createView fills in the three figures. A click
 * on the OK button reports the share, saves the card as share_app.png, then hands that path to the
 * share helper.
 */
package app.boost.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;
import mobi.norlevio.browserlibrary.LibConstants;

import org.dragonboy.alog.ALog;

import java.io.FileOutputStream;
import java.io.IOException;

public class ShareCardHolder extends BaseCard<ShareCardData> {


    @Override
    protected void onViewReady() {

    }

    public ShareCardHolder(Context context, ShareCardData data) {
        super(context, data);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindData() {
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportResult(LibConstants.AnalyseDealResultEnum.SHARE);

                String imagePath = AppStatusManager.getInstance().getFileManager().getFilePath("share_app.png");
                // Sharing runs whether or not the snapshot was written, so it uses whatever file
                // exists at that path.
                saveSnapshot(imagePath);
                HomeKeyHandler.shareImage(context, imagePath, "message", "title", "subject", context.getString(R.string.share_title));
                onRecycle();
            }
        });
    }

    /**
     * share_app.png is this card as drawn on screen; a card not laid out yet leaves the file as it is.
     */
    private void saveSnapshot(String path) {
        if (rootView.getWidth() == 0 || rootView.getHeight() == 0) {
            return;
        }
        // The bitmap uses four bytes per pixel, so a 1080 by 600 card needs about 2.6 MB of
        // memory.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ALog.e("ShareCardHolder", 2, "share image not written: " + e);
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_share, parent, false);
        TextView tv_virus = rootView.findViewById(R.id.tv_virus);
        // Adding "" turns the int into text; TextView.setText with a bare int would treat it as a
        // string resource id.
        tv_virus.setText(data.getVirusCount() + "");
        TextView tv_private = rootView.findViewById(R.id.tv_private);
        tv_private.setText(data.getPrivateCount() + "");

        TextView tv_junk = rootView.findViewById(R.id.tv_junk);
        // Value and unit are joined with no space between them.
        tv_junk.setText(HomeKeyHandler.formatSizeValue(data.getJunkSize()) + HomeKeyHandler.formatSizeUnit(data.getJunkSize()));

    }


}
