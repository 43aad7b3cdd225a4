/*
 * Inflates the fragment_output layout and offers a FlashPageUI refresh hook that has no body.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

public class OutputFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false: the container supplies layout params and the fragment manager
        // adds the view itself.
        View view = inflater.inflate(R.layout.fragment_output, container, false);
        return view;
    }

    //刷新方法
    public void FlashPageUI()
    {

    }

}
