package omari.hamza.storyview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import model.Record;
import omari.hamza.storyview.callback.StoryClickListeners;
import omari.hamza.storyview.utils.StoryViewHeaderInfo;

// Stand-in for StoryView (omari.hamza), a full-screen DialogFragment: shows the stories' images one after another,
// each for the duration, under a progress bar and the header; a tap on the right or left half goes forward or back.
public class StoryView extends DialogFragment {
    /** Position of the story shown. */
    public static int counter;
    /** The story click listeners. */
    public StoryClickListeners storyClickListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = () -> show(counter + 1);
    private ArrayList<Record> stories;
    private long duration;
    private ImageView image;
    private LinearLayout progress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        stories = (ArrayList<Record>) mArguments.getSerializable("IMAGES");
        duration = mArguments.getLong("DURATION");
        StoryViewHeaderInfo info = (StoryViewHeaderInfo) mArguments.getSerializable("HEADER_INFO");
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) show(event.getX() < v.getWidth() / 2f ? counter - 1 : counter + 1);
            return true;
        });
        root.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        progress = new LinearLayout(context);
        for (int n = 0; n < stories.size(); n++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (3 * dp), 1f);
            lp.setMargins((int) (2 * dp), (int) (8 * dp), (int) (2 * dp), 0);
            progress.addView(new View(context), lp);
        }
        top.addView(progress);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        load(info.titleIconUrl, icon);
        header.addView(icon, (int) (40 * dp), (int) (40 * dp));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (8 * dp), 0, 0, 0);
        TextView title = new TextView(context);
        title.setText(info.title);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(title);
        TextView subtitle = new TextView(context);
        subtitle.setText(info.subtitle);
        subtitle.setTextColor(Color.WHITE);
        texts.addView(subtitle);
        header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        icon.setOnClickListener(v -> storyClickListeners.onTitleIconClickListener());
        texts.setOnClickListener(v -> storyClickListeners.onTitleIconClickListener());
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        close.setOnClickListener(v -> dismissInternal(true, false));
        header.addView(close);
        top.addView(header);
        root.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        handler.post(() -> show(0));
        return root;
    }

    /** Shows the story at the position (from the first when before it); past the last one the dialog closes. */
    private void show(int position) {
        handler.removeCallbacks(advance);
        if (Math.max(0, position) >= stories.size()) {
            dismissInternal(true, false);
            return;
        }
        counter = Math.max(0, position);
        // The bars fill whole at once here, not gradually over the duration as the library's
        // progress bars do.
        for (int n = 0; n < progress.getChildCount(); n++) progress.getChildAt(n).setBackgroundColor(n <= counter ? Color.WHITE : 0x66FFFFFF);
        image.setImageDrawable(null);
        load(stories.get(counter).name, image);
        handler.postDelayed(advance, duration);
    }

    /** Loads the image at the URL (http(s), content or file) off the main thread into the view. */
    private void load(String url, ImageView into) {
        if (url == null) return;
        into.setTag(url);
        Context app = into.getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : app.getContentResolver().openInputStream(Uri.parse(url))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w("StoryView", "cannot load " + url, e);
            }
            Bitmap loaded = bitmap;
            handler.post(() -> {
                if (url.equals(into.getTag())) into.setImageBitmap(loaded);
            });
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }
}
