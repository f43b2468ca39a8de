/*
 * RangeImpl with a default value that must pass the range check. cloneUnmodifiable returns a view
 * that reads bounds and validity live from this instance, while its default is fixed at the moment
 * of cloning.
 */
package de.drariren.csl.sign.auth.impl;

import de.drariren.csl.sign.auth.DefaultRange;

public class DefaultRangeImpl<N extends Number & Comparable<N>> extends RangeImpl<N> implements DefaultRange<N>{

	private N defaultValue;

	
	public DefaultRangeImpl(){
		this(null, null, null);
	}
	
	
	/**
	 * Note the order of arguments: maximum comes before minimum. setDefault runs after the super
	 * constructor, so the bounds exist when the default is checked.
	 */
	public DefaultRangeImpl(N maximum, N minimum, N defaultValue) throws IllegalArgumentException{
		super(maximum, minimum);
		setDefault(defaultValue);
	}

	
	public DefaultRangeImpl(N maximum){
		this(maximum, null, null);
	}

	
	public DefaultRangeImpl(N maximum, N defaultValue){
		this(maximum, null, defaultValue);
	}
	

	@Override
	public synchronized N getDefault(){
		return defaultValue;
	}

	
	/**
	 * When isValid rejects the value, this throws and the previous default stays in place.
	 */
	public synchronized void setDefault(N defaultValue) throws IllegalArgumentException{
		if(!super.isValid(defaultValue)){
			throw new IllegalArgumentException("default value is not a valid value, not in range");
		}
		this.defaultValue = defaultValue;
	}

	
	/**
	 * The anonymous view reads minimum and maximum from the enclosing instance, so later changes
	 * to the bounds show through the view; only the default is copied into a local here.
	 */
	@Override
	public synchronized DefaultRange<N> cloneUnmodifiable(){
		final N fixedDefaultValue = defaultValue;
		return new DefaultRange<N>(){

			@Override
			public N getMinimum(){
				return minimum;
			}

			
			@Override
			public N getMaximum(){
				return maximum;
			}

			
			@Override
			public boolean isValid(N value){
				return DefaultRangeImpl.this.isValid(value);
			}

			
			@Override
			public DefaultRange<N> cloneUnmodifiable(){
				return this;
			}

			
			@Override
			public N getDefault(){
				return fixedDefaultValue;
			}
			
		};
	}

}
