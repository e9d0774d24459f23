/*
 * Value object pairing a file with a size. Two descriptors are equal when their sizes match and
 * their files are equal or both null, and hashCode mixes the same two fields so it agrees with
 * equals.
 */
package com.obvalio;

import java.io.File;

class AssetDescriptor
{
	public File file;
	public long size;

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		AssetDescriptor other = (AssetDescriptor)obj;
		if(size != other.size)
			return false;
		if(file == null)
		{
			if(other.file != null)
				return false;
		}
		else if(!file.equals(other.file))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (int)(size ^ (size >>> 32));
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		return "AssetDescriptor [file=" + file + ", size=" + size + "]";
	}

}
