/*
 * Common parent for the app's support-library fragments; it adds no members of its own.
 */
package app.boost.ui;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

}
