// Stand-in for MagicIndicator's IPagerIndicator (not served by any registry): only what the app uses (a return type).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Marker for the indicator a CommonNavigatorAdapter may supply; the navigator adds it when it is a View. */
public interface IPagerIndicator {
}
