package com.sun.tools.xjc.be;

/**
 * A part made from an XBContentParticle.
 */
public interface ContentParticle extends Expr {
}
