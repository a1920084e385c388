/*
 * Shows one note as a grid cell: a text abstract, an audio duration with a play icon, or an image
 * thumbnail. `init` stores the note, finds the child views, and attaches a click handler that
 * opens a picture or details screen. It then picks the display from two things: whether the note
 * has a resource path, and what the `showType` checks return. For image notes it hands the
 * thumbnail request to `ImageLoaderHelper`, with this view as the listener. The child views must
 * already be inflated inside this layout before `init` runs, and `SetSideLength`, `setHeight` and
 * `setWidth` must be called before `init` to affect it.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.quickmind.imageloader.ImageLoaderHelper;
import com.baidu.quickmind.matrix.Piece;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.model.helper.ModelHelper;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;

public class MatrixUnitView extends RelativeLayout implements ImageLoadingListener {
    /**
     * Palette for `GenerateBackground`, which steps through it in order.
     */
    private static final int[] COLOR = {-22231, -13341559, -1161408, -10770397,
                    -4114273, };
    /**
     * Static, so one cycling position is shared by every instance rather than kept per cell.
     */
    private static int LAST_USED_COLOR = 0;
    private ImageView bg;
    private ImageView icon;
    private RelativeLayout audioIcon;
    private RelativeLayout unitLayout;
    private TextView shortCaption;
    private int mSideLength;
    private static final int EXISTS_FILE = 1;
    private static final int NOT_EXISTS_FILE = 2;
    private Bitmap mPicture;
    private TextView text;
    /**
     * Until `setHeight` and `setWidth` are called, `mMaximum` and `mMaxWidth` stay at
     * `Integer.MAX_VALUE`. `init` passes them to the audio icon as its minimum height and width.
     */
    private int mMaximum = Integer.MAX_VALUE;
    private int mMaxMode = LINES;
    private int mMinimum = 0;
    private int mMinMode = LINES;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxWidthMode = PIXELS;
    private int mMinWidth = 0;
    private int mMinWidthMode = PIXELS;
    private Context context;
    private QuickmindNote note;
    private static int AUDIO_BG_COLOR = -12205600;
    private static int EMPTY_BG_COLOR = -2105895;
    /**
     * Copied from the note's `resourcePath` in `init`. A null or empty value selects the
     * no-resource branch.
     */
    private String fileName = "";
    private DisplayImageOptions options;
    private static final String TAG = "MatrixUnitView";
    private static final int LINES = 1;
    private static final int PIXELS = 2;
    private Piece mPiece;


    public MatrixUnitView(Context context) {
        super(context);
        this.context = context;
    }


    public MatrixUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public MatrixUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * Wraps the shared index back to 0 once it reaches the palette length, then uses it and
     * advances it. With five colours, the call after index 4 resets to 0, so colours repeat every
     * five cells.
     */
    private void GenerateBackground() {
        if (LAST_USED_COLOR == COLOR.length) {
            LAST_USED_COLOR = 0;
        }
        setBackgroundColor(COLOR[LAST_USED_COLOR++ % COLOR.length]);
    }


    public void setText(CharSequence string, TextView caption) {
        caption.setText(string);
    }


    public void setShortCaption(CharSequence string, TextView shortCaption) {
        shortCaption.setText(string);
    }


    public void SetSideLength(int sideLength) {
        mSideLength = sideLength;
    }


    public int getSideLength() {
        return mSideLength;
    }


    public void addPicture(int resId, ImageView icon) {
        icon.setImageResource(resId);
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Clears the target image's background as soon as a load begins. This relies on `init`
        // having looked up `bg`.
        bg.setBackgroundDrawable(null);

    }


    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        // The failure background is applied only to image notes. `note` was assigned in `init`
        // before the load was started.
        if (new ModelHelper().isImage(note.note.showType)) {
            unitLayout.setBackgroundResource(R.drawable.failed_view_pic_grid_bg);
        }

    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }


    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }


    /**
     * Returns everything from the last dot on, lowercased; for example, "dir/A.JPG" gives ".jpg".
     * With no dot, `lastIndexOf` returns -1 and `substring(-1, …)` throws
     * `StringIndexOutOfBoundsException`.
     */
    private String getMIMEType(String fName) {
        int dotIndex = fName.lastIndexOf(".");
        return fName.substring(dotIndex, fName.length()).toLowerCase();
    }


    @SuppressWarnings("deprecation")
    public void init(final QuickmindNote note) {
        // The note and path must be set, and `initView` must run, before anything below touches a
        // child view or branches on the path.
        this.note = note;
        fileName = note.note.resourcePath;
        initView();

        // The click sends image notes to `DisplayPictureActivity` and every other note to
        // `DetailsActivity`. Both receive the note under the "quickmind_note" extra with
        // `FLAG_ACTIVITY_CLEAR_TOP`, using the context saved by the constructor.
        unitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ModelHelper().isImage(note.note.showType)) {
                    Intent itent = new Intent(context,
                            DisplayPictureActivity.class);
                    itent.putExtra("quickmind_note", note);
                    itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(itent);
                } else {
                    Intent itent = new Intent(context, DetailsActivity.class);
                    itent.putExtra("quickmind_note", note);
                    itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(itent);
                }

            }


        });

        // `bg` is looked up here rather than in `initView`, so the image loader callbacks depend
        // on `init` having reached this line.
        bg = (ImageView) findViewById(R.id.image_detail);
        // A note without a resource file shows its caption. Only text notes get the abstract
        // written into it.
        if (fileName == null || fileName.length() == 0) {

            if (new ModelHelper().isText(note.note.showType)) {
                text.setVisibility(View.VISIBLE);
                bg.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                shortCaption.setVisibility(View.GONE);

                QuickmindLog.i(TAG, "abstrace =" + note.note.abstrace);
                text.setText(note.note.abstrace);

                unitLayout.setBackgroundDrawable(null);
                bg.setBackgroundDrawable(null);
                bg.setVisibility(View.GONE);
                setBackgroundResource(R.drawable.view_grid_bg);

            } else {
                // A non-text note with no resource shows the caption but keeps whatever text it
                // already had, and leaves `bg` untouched.
                text.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                shortCaption.setVisibility(View.GONE);

                setBackgroundResource(R.drawable.view_grid_bg);
            }

        } else {

            ModelHelper helper = new ModelHelper();
            // A note with a resource that is neither audio nor image matches no branch, so no
            // visibility is changed for it.
            if (helper.isAudio(note.note.showType)) {
                text.setVisibility(View.GONE);
                // These are the values from `setHeight`/`setWidth`, or `Integer.MAX_VALUE` if they
                // were never called.
                audioIcon.setMinimumHeight(mMaximum);
                audioIcon.setMinimumWidth(mMaxWidth);
                icon.setVisibility(View.VISIBLE);
                shortCaption.setVisibility(View.VISIBLE);

                // Duration is formatted by `QuickmindUtil.formatTimeHHMMSS` into the short caption
                // shown beside the play icon.
                setShortCaption(QuickmindUtil.formatTimeHHMMSS(note.note.duration),
                        shortCaption);

                addPicture(R.drawable.view_record_play_icon, icon);
                unitLayout.setBackgroundDrawable(null);
                bg.setBackgroundDrawable(null);
                bg.setVisibility(View.GONE);
                setBackgroundResource(R.drawable.view_grid_bg);
            } else if (helper.isImage(note.note.showType)) {
                text.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                shortCaption.setVisibility(View.GONE);
                bg.setVisibility(View.VISIBLE);

                QuickmindLog.v("imagecache", "image resource path=" + note.note.resourcePath);

                unitLayout.setBackgroundDrawable(null);
                bg.setBackgroundDrawable(null);
                // A side length of 0 (`SetSideLength` not called) makes both the requested size
                // and the thumbnail dimensions 0.
                final ImageSize size = new ImageSize(getSideLength(), getSideLength());
                int length = getSideLength();
                // The thumbnail URL is built from the upload path, the fixed value 80 and the side
                // length for both dimensions.
                String thumbailUrl = FileHelper.getThumbailUrl(
                        FileHelper.getUploadPathByName(fileName), 80, length, length);
                String memoryCacheKey = MemoryCacheUtil.generateKey(thumbailUrl, size);
                QuickmindLog.i(TAG, "memoryCacheKey=" + memoryCacheKey);
                // The memory-cache key for this URL and size is stored as `bg`'s tag, so the tag
                // identifies which thumbnail the view was asked to show.
                bg.setTag(memoryCacheKey);
                // Loads from the download path and the thumbnail URL into `bg`, with
                // `icon_list_image` as the drawable argument and this view receiving the loading
                // callbacks.
                ImageLoaderHelper.getInstance().displayImage(
                        FileHelper.getDownloadPathByName(fileName), thumbailUrl, size, bg,
                        R.drawable.icon_list_image, this);
            }

        }

        computePosition();

    }


    void computePosition() {

    }


    /**
     * Checks existence on a new thread so file I/O stays off the caller's thread. The result
     * arrives as `EXISTS_FILE` or `NOT_EXISTS_FILE` on whatever thread owns `handler`.
     */
    private void checkFileExists(final File file, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (file.exists()) {
                    handler.sendEmptyMessage(EXISTS_FILE);
                } else {
                    handler.sendEmptyMessage(NOT_EXISTS_FILE);
                }
            }
        }).start();
    }


    /**
     * Sets minimum and maximum together, so the height is fixed at `pixels`, and marks both as
     * pixel values.
     */
    public void setHeight(int pixels) {
        mMinimum = mMaximum = pixels;
        mMinMode = mMaxMode = PIXELS;
    }


    public void setWidth(int pixels) {
        mMinWidth = mMaxWidth = pixels;
        mMinWidthMode = mMaxWidthMode = PIXELS;
    }


    public void SetPiece(Piece piece) {
        mPiece = piece;
    }


    /**
     * Finds children by id under this layout, so the layout containing them must already be
     * inflated into this view.
     */
    private void initView() {
        text = (TextView) findViewById(R.id.caption);
        audioIcon = (RelativeLayout) findViewById(R.id.audio_icon);
        shortCaption = (TextView) findViewById(R.id.short_caption);
        icon = (ImageView) findViewById(R.id.icon);
        unitLayout = (RelativeLayout) findViewById(R.id.unitview_layout);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
