// Stands in for agency.tango.materialintroscreen.MaterialIntroActivity (material-intro-screen): shows the added slides one at a time with back/next/finish buttons.
package agency.tango.materialintroscreen;

import agency.tango.materialintroscreen.widgets.SwipeableViewPager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class MaterialIntroActivity extends AppCompatActivity {
    private static final int PERMISSIONS_REQUEST = 15621;

    /** The view pager. */
    public SwipeableViewPager viewPager;

    private final ArrayList<SlideFragment> slides = new ArrayList<>();
    private int position = -1;
    private LinearLayout bar;
    private Button back, permissions, next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new SwipeableViewPager(this);
        viewPager.setId(View.generateViewId());
        // The pager here is a plain container that shows only the current slide, with no page
        // indicator or sliding animation, unlike the library's ViewPager-based layout.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        bar = new LinearLayout(this);
        back = new Button(this);
        back.setText("\u2190");
        back.setOnClickListener(v -> previous());
        permissions = new Button(this);
        permissions.setText("GRANT PERMISSIONS");
        permissions.setOnClickListener(v -> requestSlidePermissions());
        next = new Button(this);
        next.setOnClickListener(v -> next());
        bar.addView(back);
        bar.addView(permissions, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(next);
        root.addView(bar);
        setContentView(root);
        backHandlers.add(() -> {
            if (position <= 0) return false;
            previous();
            return true;
        });
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        if (position < 0) show(0);
        else updateButtons();
    }

    /** Called when the user leaves the last slide; the activity then finishes. */
    public void onFinish() {
    }

    public boolean onLastSlide() {
        return position == slides.size() - 1;
    }

    public void next() {
        if (position < 0) return;
        if (slides.get(position).missingPermissions(true).length > 0) {
            Toast.makeText(this, "Please grant the permissions", Toast.LENGTH_SHORT).show();
        } else if (onLastSlide()) {
            onFinish();
            finish();
        } else {
            show(position + 1);
        }
    }

    public void previous() {
        if (position > 0) show(position - 1);
    }

    private void show(int index) {
        FragmentManager manager = getSupportFragmentManager();
        // Detaching destroys the old slide's view, which is rebuilt from its arguments when the
        // slide is shown again, whereas a ViewPager keeps neighbouring pages alive.
        if (position >= 0) manager.detach(slides.get(position));
        position = index;
        SlideFragment slide = slides.get(index);
        if (slide.getId() == 0) manager.add(slide, viewPager.getId(), null);
        else manager.attach(slide);
        updateButtons();
    }

    private void updateButtons() {
        SlideFragment slide = slides.get(position);
        bar.setBackgroundColor(slide.backgroundColor());
        for (Button button : new Button[]{back, permissions, next}) button.setTextColor(slide.buttonsColor());
        back.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        boolean missing = slide.missingPermissions(true).length + slide.missingPermissions(false).length > 0;
        permissions.setVisibility(missing ? View.VISIBLE : View.INVISIBLE);
        next.setText(onLastSlide() ? "\u2713" : "\u2192");
    }

    private void requestSlidePermissions() {
        SlideFragment slide = slides.get(position);
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : slide.missingPermissions(true)) missing.add(permission);
        for (String permission : slide.missingPermissions(false)) missing.add(permission);
        requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) updateButtons();
    }
}
