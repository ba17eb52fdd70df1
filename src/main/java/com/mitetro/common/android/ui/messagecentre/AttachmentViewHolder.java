/*
 * Binds a message row whose image comes from its first attachment, with the holder acting as its
 * own Picasso Target so load results return to its callbacks. Send status 0 or 2 shows the locally
 * stored picture file. Any other status requests a thumbnail sized to the layout box through
 * ApiService, using the stored triplet. Every loaded bitmap gets corners shaped by whether the
 * message was received or sent before it is shown. Setting the triplet re-runs update on the bound
 * message so the request uses it.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.BananaUserIdJobIdTriplet;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class AttachmentViewHolder extends MessagesViewHolder implements Target {

    ImageView myImgAttachment;
    ProgressBar myPrgLoader;

    private Bitmap myPendingBitmap;

    BananaUserIdJobIdTriplet myBananaUserIdJobIdTriplet;

    public AttachmentViewHolder(View itemView, String profilePicUrl) {
        super(itemView, profilePicUrl);

        myImgAttachment = (ImageView) itemView.findViewById(R.id.messageItem_imgAttachment);
        myPrgLoader = (ProgressBar) itemView.findViewById(R.id.messageItem_prgLoader);
    }

    public static AttachmentViewHolder getInstance(ViewGroup parent, String profilePicUrl) {
        View view = buildView(parent, R.layout.item_message_attachment);
        return new AttachmentViewHolder(view, profilePicUrl);
    }

    public BananaUserIdJobIdTriplet getBananaUserIdJobIdTriplet() {
        return myBananaUserIdJobIdTriplet;
    }

    /**
     * Rebinding makes the thumbnail request use the new triplet. If no message is bound yet, the
     * value is just kept for the next update.
     */
    public void setBananaUserIdJobIdTriplet(BananaUserIdJobIdTriplet bananaUserIdJobIdTriplet) {
        myBananaUserIdJobIdTriplet = bananaUserIdJobIdTriplet;
        if (getMessage() != null) {
            update(getMessage());
        }
    }

    @Override
    public void update(Message message) {
        // Captured before super.update replaces the stored message, so a rebind to a different
        // message can be detected.
        Message oldMessage = getMessage();
        super.update(message);

        // Only the first attachment is used, so the message must carry at least one.
        Attachment attachment = message.getAttachments().get(0);

        String url = attachment.getThumbUrl();
        Context context = myImgAttachment.getContext();

        // Clear the previous image when a different message is bound
        if (oldMessage == null || !oldMessage.getId().equals(message.getId())) {
            // A recycled holder would otherwise show the previous message's image while the new
            // one loads. Rebinding the same id keeps the image to avoid flicker.
            myImgAttachment.setImageDrawable(null);
        }

        // Status 0 shows the local image with the loader visible. Status 2 shows it with the
        // loader hidden.
        if (message.getSendStatus() == 0) {
            showLocalImage(attachment);
            myPrgLoader.setVisibility(View.VISIBLE);
            myImgAttachment.setVisibility(View.VISIBLE);

        } else if (message.getSendStatus() == 2) {
            myPrgLoader.setVisibility(View.GONE);
            myImgAttachment.setVisibility(View.VISIBLE);
            showLocalImage(attachment);

        } else {
            // The shorter side is scaled to the box and aspect ratio is kept. With a 200px box,
            // 400x800 gives 200x400 and 800x400 gives 400x200. Doubles avoid integer division.
            double boxSize = context.getResources().getDimensionPixelSize(R.dimen.message_attachment_width);
            int width, height;

            if (attachment.getWidth() < attachment.getHeight()) {
                width = (int) boxSize;
                height = (int) (attachment.getHeight() / (attachment.getWidth() / boxSize));

            } else {
                width = (int) (attachment.getWidth() / (attachment.getHeight() / boxSize));
                height = (int) boxSize;
            }

            // The empty string turns the expression into string concatenation. Without it, '/' +
            // width would add the char code numerically.
            url += '/' + "" + width + 'x' + height;
            ApiService.loadMessageAttachment(url, this, myBananaUserIdJobIdTriplet);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Under status 0 the loader stays visible after the image appears.
        if (getMessage().getSendStatus() != 0) {
            myPrgLoader.setVisibility(View.GONE);
        }

        bitmap = getRoundedCornerBitmap(bitmap);
        myImgAttachment.setVisibility(View.VISIBLE);
        myImgAttachment.setImageBitmap(bitmap);

        if (myPendingBitmap != null) {
            //After setting bitmap to the target, it can be safely recycled
            myPendingBitmap.recycle();
            myPendingBitmap = null;
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // On failure the loader and the image are both hidden, so the row shows neither.
        ErrorReportingMgr.logNonFatalError("Error loading image attachment", e);
        myPrgLoader.setVisibility(View.GONE);
        myImgAttachment.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Picasso calls this when a load starts, so network thumbnail loads also show the loader.
        myPrgLoader.setVisibility(View.VISIBLE);
    }

    private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        final int tailSize = getContext().getResources().getDimensionPixelSize(R.dimen.padding_half);
        final int cornerSize = getContext().getResources().getDimensionPixelSize(R.dimen.padding_double);
        int tl, tr, br, bl;

        // Received messages get the small tail radius on the left corners and the large radius on
        // the right. Sent messages mirror this.
        if (getMessage().getOriginator() == Message.MessageOriginator.RECEIVED) {
            tl = tailSize;
            bl = tailSize;
            tr = cornerSize;
            br = cornerSize;

        } else {
            tl = cornerSize;
            bl = cornerSize;
            tr = tailSize;
            br = tailSize;
        }

        return ImageUtils.INSTANCE
                .getRoundedCornerBitmap(getContext(), bitmap, bitmap.getWidth(), bitmap.getHeight(), tl, tr, bl, br);
    }

    private void showLocalImage(Attachment attachment) {
        if (myPendingBitmap != null) {
            //If we have pending bitmap cancel it and clear reference.
            myPendingBitmap.recycle();
            myPendingBitmap = null;
        }

        // Local images are read from the app's external pictures directory using the attachment's
        // local file name.
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                attachment.getLocalFileName());
        Picasso.get().load(file).into(this);
    }
}
