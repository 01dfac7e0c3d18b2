/*
 * Hosts up to four tab pages in a single container and switches between them. initView reads the
 * tab to open from the launching intent. setListener recovers pages the fragment manager kept
 * under their tags and wires the four tab clicks. setOthers opens that initial tab through
 * loadAdConfig and loadNext, then hides the tab bar. Every switch goes through setTabSelection. It
 * hides all existing pages and re-enables every tab view in one transaction, then disables the
 * chosen tab and either adds its page on first use or shows the existing one.
 */
package com.ralrelix.player.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ralrelix.player.R;
import com.ralrelix.player.base.BaseActivity;
import com.ralrelix.player.base.BaseFragment;
import com.ralrelix.player.databinding.ActivityMainDgBinding;
import com.ralrelix.player.fragment.AudioFragment;
import com.ralrelix.player.fragment.LinkFragment;
import com.ralrelix.player.fragment.MineFragment;
import com.ralrelix.player.fragment.VideoFragment;

public class DgMainActivity extends BaseActivity<ActivityMainDgBinding> {
    private long firstTime = 0;
    /**
     * One slot per tab, 0 to 3. Each fragment is created on first selection and reused afterwards.
     * The array is allocated in setListener, which must run before any tab is selected, and takes
     * back the pages that the fragment manager restores when the activity is recreated.
     */
    BaseFragment[] fragments;
    /**
     * Tab to open at start, 0 to 3; the setTabSelection parameter of the same name shadows it.
     */
    int index = 0;

    @Override
    protected ActivityMainDgBinding getViewBinding() {
        return ActivityMainDgBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // A missing extra gives 0, so the VideoFragment tab opens. A value outside 0 to 3 matches
        // no case later, so every page is hidden and none is shown.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void setListener() {
        fragments = new BaseFragment[4];
        // Each tag must match, by position, the tag that setTabSelection passes to
        // transaction.add. Otherwise a restored page is not found, and a second copy is added over
        // it.
        String[] tags = {"home", "audio", "link", "vr"};
        for (int i = 0; i < tags.length; i++) {
            // On first launch findFragmentByTag returns null, so the slot stays empty until the
            // tab is first selected.
            fragments[i] = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tags[i]);
        }
        binding.llTab1.setOnClickListener(v -> setTabSelection(0));
        binding.llTab2.setOnClickListener(v -> setTabSelection(1));
        binding.llTab3.setOnClickListener(v -> setTabSelection(2));
        binding.llTab4.setOnClickListener(v -> setTabSelection(3));
    }

    @Override
    public void setOthers() {
        loadAdConfig();
    }

    private void loadNext() {
        setTabSelection(index);
        // The bar is hidden only after the first page is shown, so the user stays on the intent's
        // tab; code can still call setTabSelection.
        binding.llTab.setVisibility(View.GONE);
    }

    private void loadAdConfig() {
        loadNext();
    }

    public void setTabSelection(int index) {
        // Null arguments reach a page only if it is created by this call.
        setTabSelection(index, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTabSelection(int index, Bundle arguments) {
        // When isClickEnabled reports false, the request is dropped with no change to pages or tab
        // state.
        if (!isClickEnabled()) return;
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Hiding everything first leaves exactly one page visible after the commit.
            hideFragment(transaction, index);
            switch (index) {
                case 0:
                    // Disabling the chosen tab's views stops further taps on it until another tab
                    // re-enables them through hideFragment.
                    binding.llTab1.setEnabled(false);
                    binding.ivTab1.setEnabled(false);
                    // Arguments reach a page only when it is created here. For example,
                    // setTabSelection(0, bundle) after tab 0 exists just shows it and ignores
                    // bundle.
                    if (fragments[0] == null) {
                        fragments[0] = new VideoFragment();
                        fragments[0].setArguments(arguments);
                        // commitAllowingStateLoss does not throw after the activity has saved its
                        // state, unlike commit, but the change may then be lost on restore.
                        transaction.add(R.id.fl_home_container, fragments[0], "home").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[0]).commitAllowingStateLoss();
                    }
                    break;
                case 1:
                    binding.llTab2.setEnabled(false);
                    binding.ivTab2.setEnabled(false);
                    if (fragments[1] == null) {
                        fragments[1] = new AudioFragment();
                        fragments[1].setArguments(arguments);
                        transaction.add(R.id.fl_home_container, fragments[1], "audio").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[1]).commitAllowingStateLoss();
                    }
                    break;
                case 2:
                    binding.llTab3.setEnabled(false);
                    binding.ivTab3.setEnabled(false);
                    if (fragments[2] == null) {
                        fragments[2] = new LinkFragment();
                        fragments[2].setArguments(arguments);
                        transaction.add(R.id.fl_home_container, fragments[2], "link").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[2]).commitAllowingStateLoss();
                    }
                    break;
                case 3:
                    binding.llTab4.setEnabled(false);
                    binding.ivTab4.setEnabled(false);
                    if (fragments[3] == null) {
                        fragments[3] = new MineFragment();
                        fragments[3].setArguments(arguments);
                        transaction.add(R.id.fl_home_container, fragments[3], "vr").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[3]).commitAllowingStateLoss();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only queues hides in the caller's transaction and does not commit. It re-enables all eight
     * tab views so the caller can disable just the chosen one.
     */
    private void hideFragment(FragmentTransaction transaction, int index) {
        if (fragments[0] != null) {
            transaction.hide(fragments[0]);
        }
        if (fragments[1] != null) {
            transaction.hide(fragments[1]);
        }
        if (fragments[2] != null) {
            transaction.hide(fragments[2]);
        }
        if (fragments[3] != null) {
            transaction.hide(fragments[3]);
        }
        binding.llTab1.setEnabled(true);
        binding.llTab2.setEnabled(true);
        binding.llTab3.setEnabled(true);
        binding.llTab4.setEnabled(true);

        binding.ivTab1.setEnabled(true);
        binding.ivTab2.setEnabled(true);
        binding.ivTab3.setEnabled(true);
        binding.ivTab4.setEnabled(true);
    }
}
