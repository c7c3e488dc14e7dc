// Stands in for androidx.navigation.fragment.NavHostFragment (AndroidX Navigation): hosts the destinations of the graph named by app:navGraph.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.function.BooleanSupplier;

public class NavHostFragment extends Fragment {
    private int graphId;
    private boolean defaultNavHost;
    private NavController controller;
    private BooleanSupplier backHandler;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) graphId = attrs.getAttributeResourceValue(i, 0);
            if ("defaultNavHost".equals(attrs.getAttributeName(i))) defaultNavHost = attrs.getAttributeBooleanValue(i, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new NavController(this);
        // The graph is built anew on every create and savedInstanceState is ignored, while the
        // library restores the saved back stack.
        controller.setGraph(graphId);
        if (defaultNavHost) {
            backHandler = controller::popBackStack;
            requireActivity().backHandlers.add(backHandler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is a plain FrameLayout, while the library's view is a FragmentContainerView.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(getId());
        Navigation.setViewNavController(view, controller);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backHandler != null) requireActivity().backHandlers.remove(backHandler);
    }
}
