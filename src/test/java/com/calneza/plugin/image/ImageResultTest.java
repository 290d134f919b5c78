/*
 * Checks how ImageResult splits a full path into folder and name and joins them back, and how it
 * builds photo URLs against a base. It also checks how a file decodes into a square preview and a
 * half-size full bitmap, and how reduce fits a bitmap into a box.
 */
package com.calneza.plugin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageResultTest {

	@Test
	public void splitsPathsAndMakesUrls() {
		ImageResult photo = new ImageResult("/sd/a.jpg");
		// The split happens at the last '/': the folder loses the slash and the name keeps the
		// rest.
		assertEquals("/sd", photo.getPhotoPath());
		assertEquals("a.jpg", photo.getPhotoName());
		// With the only '/' at the start, no name is split off and the full path stays as given.
		ImageResult unsplit = new ImageResult("/a.jpg");
		assertNull(unsplit.getPhotoName());
		assertEquals("/a.jpg", unsplit.getFullPhotoPath());

		assertEquals("/sd/a.jpg", new ImageResult("a.jpg", "/sd/").getFullPhotoPath());
		// Setting a path that ends in '/' keeps the earlier name and stores the path as given.
		photo.setFullPhotoPath("/sd/");
		assertEquals("a.jpg", photo.getPhotoName());
		assertEquals("/sd/", photo.getFullPhotoPath());

		// A relative path is appended to the base and named by its last segment; an absolute URL
		// is used as it is.
		ImageResult relative = ImageResult.createPhotoResult("http://shop.test/", "img/p.jpg");
		assertEquals("http://shop.test/img/p.jpg", relative.getPhotoUrl());
		assertEquals("p.jpg", relative.getPhotoName());
		assertEquals("https://cdn.test/q.jpg", ImageResult.createPhotoResult("http://shop.test/", "https://cdn.test/q.jpg").getPhotoUrl());
	}

	@Test
	public void decodesAndScalesAnImageFile() throws Exception {
		Bitmap picture = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF1E88E5);
		// A real PNG in the cache directory, so BitmapFactory decodes actual file bytes.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageResult photo = new ImageResult(file.getPath());

		Bitmap preview = photo.getPreviewBitmap();
		// From the 1000x500 source the preview is a 150-pixel square, while the full bitmap is
		// halved to 500x250.
		assertEquals(150, preview.getWidth());
		assertEquals(150, preview.getHeight());
		Bitmap real = photo.getRealBitmap();
		assertEquals(500, real.getWidth());
		assertEquals(250, real.getHeight());
		assertNull(new ImageResult(file.getPath() + ".gone").getPreviewBitmap());

		// true keeps the aspect ratio with the smaller factor, min(640/1000, 480/500) = 0.64,
		// giving 640x320; false fits each side on its own, so the height becomes 480.
		Bitmap reduced = photo.reduce(picture, 640, 480, true);
		assertEquals(640, reduced.getWidth());
		assertEquals(320, reduced.getHeight());
		assertEquals(480, photo.reduce(picture, 640, 480, false).getHeight());
		// A bitmap already inside the box comes back as the same object.
		assertSame(real, photo.reduce(real, 640, 480, true));
	}
}
