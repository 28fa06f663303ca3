// Stand-in for MagicIndicator's IPagerNavigator (not served by any registry): only what the app and MagicIndicator call.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator drives: attached once, then fed the pager's events. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
