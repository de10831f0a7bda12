/*
 * Stand-in for the API 36 class that Robolectric 4.18.1's wallpaper shadow refers to: without it,
 * WallpaperManager.getInstance throws NoClassDefFoundError on SDK 35. Nothing calls a member.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
