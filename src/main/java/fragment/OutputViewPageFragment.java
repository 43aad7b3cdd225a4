/*
 * Hosts three pages in a NoScrollViewPager, OuputFreqFragment, OuputTypeFragment and
 * OuputMixerFragment in that order, and keeps three indicator buttons in step with the selected
 * page. Selecting a page gives its button the pressed drawable and the others the normal one. Both
 * page selection and this fragment's FlashPageUI refresh all three child pages through their
 * FlashPageUI methods.
 */
package fragment;

import Adapter.FragmentAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import java.util.ArrayList;
import java.util.List;

import util.NoScrollViewPager;

/*************************************************************
 * 描述: 输出通道界面
 ************************************************************/
public class OutputViewPageFragment extends Fragment
{
    private Context mcontext;

    /**
     * Index of the last selected page, 0 to 2, written only by onPageSelected.
     */
    private int mCurrentPosition = 0;

    private NoScrollViewPager viewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> list;

    private Button btn_view_page_type, btn_view_page_mixer, btn_view_page_freq;

    /**
     * Kept as fields as well as in the list so setPosition can call each page's FlashPageUI
     * directly; null until initView runs.
     */
    private OuputFreqFragment ouputFreqFragment = null;
    private OuputTypeFragment ouputTypeFragment = null;
    private OuputMixerFragment ouputMixerFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mcontext = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.clb_fragment_output_viewpage, container, false);

        initView(view);
        initClick();
        FlashPageUI();

        return view;
    }

    private void initView(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager);

        btn_view_page_freq = (Button) view.findViewById(R.id.btn_view_page_freq);
        btn_view_page_type = (Button) view.findViewById(R.id.btn_view_page_type);
        btn_view_page_mixer = (Button) view.findViewById(R.id.btn_view_page_mixer);

        ouputFreqFragment = new OuputFreqFragment();
        ouputTypeFragment = new OuputTypeFragment();
        ouputMixerFragment = new OuputMixerFragment();

        // The list order fixes the page indices, 0 OuputFreqFragment, 1 OuputTypeFragment, 2
        // OuputMixerFragment, which the button branches in onPageSelected rely on.
        list = new ArrayList<Fragment>();
        list.add(ouputFreqFragment);
        list.add(ouputTypeFragment);
        list.add(ouputMixerFragment);

        // The child fragment manager nests the pages inside this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), list);

        viewPager.setAdapter(mAdapter);	//给ViewPager设置适配器
        // The page-change listener is added after this line, so no onPageSelected call runs for
        // the initial page.
        viewPager.setCurrentItem(0);//设置当前页面为第一页
        initClick();
    }

    //设置页面切换监听
    private void initClick()
    {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                mCurrentPosition = position;
                // Every child page is refreshed before the indicator buttons are redrawn.
                setPosition(mCurrentPosition);

                // Each branch gives exactly one button the pressed drawable; a position outside 0
                // to 2 leaves the buttons unchanged.
                if (mCurrentPosition == 1)
                {
                    btn_view_page_type.setBackgroundResource(R.drawable.output_viewpage_circle_press);
                    btn_view_page_freq.setBackgroundResource(R.drawable.output_viewpage_circle_normal);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_circle_normal);
                }
                else if (mCurrentPosition == 0)
                {
                    btn_view_page_freq.setBackgroundResource(R.drawable.output_viewpage_circle_press);
                    btn_view_page_type.setBackgroundResource(R.drawable.output_viewpage_circle_normal);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_circle_normal);
                }
                else if (mCurrentPosition == 2)
                {
                    btn_view_page_freq.setBackgroundResource(R.drawable.output_viewpage_circle_normal);
                    btn_view_page_type.setBackgroundResource(R.drawable.output_viewpage_circle_normal);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_circle_press);
                }
            }
        });
    }

    public void FlashPageUI()
    {
        // Passing 0 does not move the pager, because setPosition refreshes every child page
        // whatever position it receives.
        setPosition(0);
    }

    private void setPosition(int position)
    {
        // Returns until initView has found the buttons, so a call before onCreateView does
        // nothing.
        if(btn_view_page_freq == null || btn_view_page_type == null)
            return;

        // Each child checks its own state: OuputTypeFragment returns early until its rows are
        // bound, so a refresh from onCreateView, before the pages have views, changes nothing on
        // that page.
        if(ouputTypeFragment != null)
            ouputTypeFragment.FlashPageUI();

        if(ouputFreqFragment != null)
            ouputFreqFragment.FlashPageUI();

        if(ouputMixerFragment != null)
            ouputMixerFragment.FlashPageUI();
    }
}
