package org.talnoto.dataGuard.Utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;

/**
 * Chunks: a file split at the bound joins back whole, whatever order the chunks come in.
 */
public class FileUtilTest {

	@Test
	public void chunksSplitAtTheBoundJoinInPositionOrder() throws Exception {
		File folder = Files.createTempDirectory("chunks").toFile();
		File whole = new File(folder, "whole.bin");
		byte[] content = new byte[2500];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		Files.write(whole.toPath(), content);
		Map<String, FileObjectData> split = File2FileObjectData.convertLocalFile(whole, 1024, "id");
		assertEquals(4, split.size());
		List<FileChunk> chunks = new ArrayList<FileChunk>();
		for (String position : new String[] { "3", "1", "2" }) {
			FileChunk chunk = new FileChunk();
			chunk.setChunkId(Integer.parseInt(position));
			chunk.setChunkFile(File2FileObjectData.createFile(split.get(position).getObjectContent(),
					new File(folder, "part" + position).getPath()));
			chunks.add(chunk);
		}
		File joined = FileUtil.combineFiles(new File(folder, "joined.bin").getPath(), chunks);
		assertArrayEquals(content, Files.readAllBytes(joined.toPath()));
		assertFalse(new File(folder, "part1").exists());
	}
}
