package com.qualevex.mlink.tot.data.dao;

/** The Sabangnet connection of the old product send; the screens only create it (no member is called). */
public class SabangNetDao {
}
