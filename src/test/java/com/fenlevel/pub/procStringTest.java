/*
 * Tests procString, the '|'-separated field reader, against a local select service started once
 * for the class. The tests cover main's printed output, a query with parameters read back field by
 * field, and a failing query; the escape checks need no server.
 */
package com.fenlevel.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import selectservice.SelectService;

public class procStringTest {
	private static final String URL = "http://localhost:8080";
	private static HttpServer service;

	@BeforeClass
	public static void startService() throws Exception {
		// Loads the service from the stubs/select.sql script; the port must match URL and must be
		// free.
		service = SelectService.start(8080, "stubs/select.sql");
	}

	@AfterClass
	public static void stopService() {
		service.stop(0);
	}

	@Test
	public void mainPrintsSelectedRecords() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			procString.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The first line is the status reply, and the rest hold one field per line: two records of
		// ten fields.
		String[] lines = buf.toString("UTF-8").split("\n");
		assertTrue(new procString(lines[0]).checkSuc());
		assertEquals(Arrays.asList("XM001", "阳光花园一期", "0101", "35", "200000", "1000", "120000", "100000",
				"14403000000", "440304001", "XM002", "滨海大厦", "0102", "100", "50000", "0", "8000", "0",
				"14403000000", "440304002"), Arrays.asList(lines).subList(1, lines.length));
	}

	@Test
	public void selectResultsReadBack() throws Exception {
		// Field 7 carries the SQL and field 8 the parameter count, then a type and a value for
		// each parameter; the first value is escaped so that its '|' and '\' survive the round
		// trip.
		String request = "1|1|0|0|0|0|SELECT ?1 NOTE, FPXH FROM JA_BDCFPYSBQR WHERE YXBZ = ?2|2|S|"
				+ procString.encodeStr("a|b\\") + "|S|Y|";
		procString proc = new procString(SrvProxy.doSelect(URL, request));
		assertTrue(proc.checkSuc());
		assertEquals(1, proc.getRecordCount());
		assertEquals(2, proc.getFieldCount());
		assertEquals(Arrays.asList("a|b\\", "FP01"), proc.getRecord(1));
		// Records are numbered from 1, and asking past the last one gives null.
		assertNull(proc.getRecord(2));

		proc = new procString(SrvProxy.doSelect(URL, "1|1|0|0|0|0|SELECT * FROM NO_SUCH_TABLE|0|"));
		assertFalse(proc.checkSuc());
		assertTrue(proc.getErrMsg().contains("NO_SUCH_TABLE"));
	}

	@Test
	public void fieldsFollowEscapes() {
		// Here '\|' is a literal bar and '||' marks an empty field, which gives the fields 'a|b',
		// '' and 'c'. getStrByIdx(3) does not move the cursor that getStrByDevNext follows.
		procString p = new procString("a\\|b||c|");
		assertEquals("a|b", p.getStrByDevNext());
		assertEquals("c", p.getStrByIdx(3));
		assertEquals("", p.getStrByDevNext());
		assertEquals("c", p.getStrByDevNext());
		assertNull(p.getStrByDevNext());
		assertNull(p.getStrByIdx(4));
		p.goFirst();
		assertEquals("a|b", p.getStrByDevNext());

		String value = "|x\\y";
		assertEquals(value, new procString(procString.encodeStr(value) + "|").getStrByDevNext());
	}
}
