/*
 * Inflates the fragment_xover layout and returns it unchanged. FlashPageUI has an empty body, so a
 * refresh call changes nothing on this page.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

public class XoverFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_xover, container, false);
        return view;
    }

    public void FlashPageUI()
    {

    }
}
