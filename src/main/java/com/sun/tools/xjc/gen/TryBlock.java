package com.sun.tools.xjc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generates a try statement with its catch and finally blocks.
 */
public class TryBlock implements Statement{

	TryBlock() {
	}
	
	private Block body;
	private java.util.List catches;
	private Block _finally;
	
	{
		this.body = new Block();
	    this.catches = new ArrayList();
	    // The finally block stays null until _finally() is first called, so state() writes no
	    // finally clause for a try that never asked for one.
	    this._finally = null;
	}
	
	/**
	 * Return body of try statement.
	 */
	public Block body() {
		return body;
	}
	
	/**
	 * Adds a catch block for the given exception type and returns it.
	 */	
	public CatchBlock _catch(Class exception) {
		CatchBlock block = new CatchBlock(exception);
		catches.add(block);
		return block;
	}
	
	/**
	 * Returns the finally block, creating it on first use.
	 */	
	public Block _finally() {
		if (this._finally == null) {
			this._finally = new Block();
		}
		return this._finally;
	}
	
	/**
	 * Writes the statement to the formatter.
	 */
    public void state(Formatter f) {
        // The body is always written, even when nothing was added to it.
        f.p("try").g(body);
        Iterator itr = catches.iterator();
        
        while (itr.hasNext()) {
        	// Catch clauses come out in the order _catch() was called, one per call, duplicates
        	// included.
        	f.g( (CatchBlock)itr.next() );
        }
        
        if (_finally != null) {
        	f.p("finally").g(_finally);
        }
        
        f.nl();
    }
    
}
