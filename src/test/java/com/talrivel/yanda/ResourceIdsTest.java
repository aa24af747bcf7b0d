/*
 * Scans every .java file under src/main/java except R.java for references such as R.id.name. It
 * looks each one up by reflection in the generated com.talrivel.yanda.R inner classes. It then
 * asks the runtime Resources for the type and entry name behind that integer. A mismatch names the
 * file and the reference, so an id that compiles but points at another resource is caught.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R.type.name that the app's code uses resolves, in the built resources, to that name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void everyUsedIdResolvesToItsName() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Only these eight types are scanned. \b keeps a match from starting in the middle of a
		// longer identifier such as MyR.id.x.
		Pattern use = Pattern.compile("\\bR\\.(anim|color|dimen|drawable|id|layout|string|style)\\.(\\w+)");
		List<Path> sources;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			sources = files.filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java"))
					.collect(Collectors.toList());
		}
		int checked = 0;
		for (Path source : sources) {
			Matcher m = use.matcher(Files.readString(source));
			while (m.find()) {
				// A missing inner class or field throws here, so the test stops instead of
				// skipping the reference.
				int id = Class.forName("com.talrivel.yanda.R$" + m.group(1)).getField(m.group(2)).getInt(null);
				assertEquals(source + ": " + m.group(), m.group(1) + "/" + m.group(2),
						resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
				checked++;
			}
		}
		// The lower bound keeps a scan that finds almost nothing from passing, for example when
		// run from a different working directory.
		assertTrue(checked > 300);
	}
}
