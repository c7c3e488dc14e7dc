/*
 * Navigates from the register screen to the login screen through the Navigation component when the
 * bound view is clicked.
 */
package app.callbacks;

import android.view.View;

import androidx.navigation.Navigation;

import com.zensanix.R;

public  final class RegisterLoginClickListener implements View.OnClickListener {
    @Override public void onClick(View view){
        Navigation.findNavController(view).navigate(R.id.action_registerFragment_to_loginFragment, null, null);
    }
}
