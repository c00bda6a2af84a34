package com.lanvonia.dp.util;

import android.os.Build;
import android.os.StatFs;
import android.util.Pair;

import java.io.File;

/** Class for size pair
 *
 */
public class Size extends Pair<Long, Long> {
	private Size(long a, long b) {
		super(a, b);
	}
	
	/** Guess proper size of size parameters: the smallest power-of-two
	 *  multiple of the start unit that is at least Pair.second.
	 * 
	 * @return guessed size
	 */	
	public long guessSize() {
		// Zero, as returned by getSpace on failure, yields zero.
		if (second == 0) return 0;
		// Example: 3,000,000 starts at 1048576 and doubles to 4194304; 5 starts at 1 and reaches
		// 8.
		long size = second > 1073741824L ? 1073741824L :
				(second > 1048576L ? 1048576L : 1);
		while (second > size) size *= 2;
		return size;
	}
	
	/** 
	 * Return the space in a speciffic directory.
	 * @param directory
	 * @return Size S, where S.first is the available space, and S.second is the total space.
	 */
	public static Size getSpace(File directory) {
		if (directory != null)
			try {
				// The cast to long comes before multiplying so large block counts do not overflow
				// int.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					return new Size(directory.getUsableSpace(), directory.getTotalSpace());
				else {
					StatFs s = new StatFs(directory.getAbsolutePath());
					return new Size(
							(long) s.getAvailableBlocks() * s.getBlockSize(),
							(long) s.getBlockCount() * s.getBlockSize());
				}
			} catch (Exception ignored) {}
		// A null directory or any error gives (0, 0) rather than throwing.
		return new Size(0L, 0L);
	}
}
