// Stands in for agency.tango.materialintroscreen.SlideFragment (material-intro-screen): one intro slide built from its arguments.
package agency.tango.materialintroscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SlideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding((int) (32 * dp), (int) (32 * dp), (int) (32 * dp), (int) (32 * dp));
        layout.setBackgroundColor(backgroundColor());
        ImageView image = new ImageView(context);
        image.setImageResource(mArguments.getInt("image"));
        layout.addView(image, new LinearLayout.LayoutParams((int) (160 * dp), (int) (160 * dp)));
        TextView title = new TextView(context);
        title.setText(mArguments.getString("title"));
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView description = new TextView(context);
        description.setText(mArguments.getString("description"));
        description.setTextSize(16);
        for (TextView text : new TextView[]{title, description}) {
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xffffffff);
            text.setPadding(0, (int) (16 * dp), 0, 0);
            layout.addView(text);
        }
        return layout;
    }

    /**
     * Returns the color resolved from the resource id in the arguments, where the library's
     * backgroundColor() and buttonsColor() return the resource id itself; requireContext makes
     * both throw before the fragment is attached.
     */
    public int backgroundColor() {
        return requireContext().getColor(mArguments.getInt("background_color"));
    }

    public int buttonsColor() {
        return requireContext().getColor(mArguments.getInt("buttons_color"));
    }

    /** The slide's needed (or else possible) permissions not granted yet. */
    public String[] missingPermissions(boolean needed) {
        String[] permissions = mArguments.getStringArray(needed ? "needed_permission" : "possible_permission");
        ArrayList<String> missing = new ArrayList<>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            if (requireContext().checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) missing.add(permissions[i]);
        }
        return missing.toArray(new String[0]);
    }
}
