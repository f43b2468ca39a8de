package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Date;
import java.util.List;

/**
 * node object for the chain interation
 */
class CertficateChainNode<T>
{

    private T item;

    /**
     * Index of the next child to hand out. It only grows, so each child is entered at most once.
     */
    private int childPtr;

    private CertficateChainNode<? extends BaseCertificateSignature<?>> parent;

    /**
     * Set only together with a non-empty child list.
     */
    private boolean childsQueried;

    /**
     * Stays null when no issuer was found. A null list marks the node as a leaf.
     */
    private List<CertficateChainNode<X509Data>> childs;

    /**
     * Date used when searching for this node's issuers. The one-argument constructor leaves it
     * null.
     */
    private Date referenceDate;

    /**
     * init the node
     * @param item
     */
    CertficateChainNode(T item)
    {
        this.item = item;
        this.childPtr = 0;
    }

    CertficateChainNode(T item, Date referenceDate)
    {
        this.item = item;
        this.childPtr = 0;
        this.referenceDate = referenceDate;
    }


    /**
     * @return the childsQueried
     */
    boolean isChildsQueried()
    {
        return childsQueried;
    }


    /**
     * @return the item
     */
    T getItem()
    {
        return item;
    }


    /**
     * @param childsQueried
     *            the childsQueried to set
     */
    void setChildsQueried(boolean childsQueried)
    {
        this.childsQueried = childsQueried;
    }


    /**
     * @return the parent
     */
    CertficateChainNode<? extends BaseCertificateSignature<?>> getParent()
    {
        return parent;
    }


    /**
     * @param parent
     *            the parent to set
     */
    void setParent(CertficateChainNode<? extends BaseCertificateSignature<?>> parent)
    {
        this.parent = parent;
    }


    /**
     * @return the childs
     */
    List<CertficateChainNode<X509Data>> getChilds()
    {
        return childs;
    }


    /**
     * @param childs
     *            the childs to set
     */
    void setChilds(List<CertficateChainNode<X509Data>> childs)
    {
        this.childs = childs;
    }

    /**
     * gets the next child for the iterator
     * @return the next child or <code>null</code>
     */
    CertficateChainNode<X509Data> getNextChild()
    {
        if (this.childs != null && this.childPtr < this.childs.size())
        {
            return this.childs.get(this.childPtr++);
        }
        return null;
    }

    /**
     * @return the referenceDate
     */
    public Date getReferenceDate()
    {
        return referenceDate;
    }
}
